/*
 * One app's risk score and band, trackers, risk factors and permissions, which default to empty.
 */
package com.prideria.lethe

data class ScoredApp(
    val pkg: String,
    val name: String,
    val riskScore: Int,
    val riskBand: String,
    val trackerCount: Int,
    val companies: Int,
    val trackers: List<TrackerInfo>,
    val factors: List<RiskFactor>,
    val permissions: List<String> = emptyList()
)
