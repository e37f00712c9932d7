/*
 * Holds one named signal with its integer contribution and a text detail.
 */
package com.prideria.lethe

data class RiskFactor(val signal: String,
                      val contribution: Int, val detail: String)
