/*
 * Pairs a package name and label with matched entries and permission names.
 */
package com.prideria.lethe

data class ScanResult(val pkg: String, val label: String,
                      val matched: List<String>, val permissions: List<String>)
