/*
 * Pairs the per-app scores with one device-wide summary.
 */
package com.prideria.lethe

data class ScoreResponse(val apps: List<ScoredApp>, val summary: DeviceSummary)
