/*
 * One tracker with its company, class names and a brokerLinked flag.
 */
package com.prideria.lethe

data class TrackerInfo(val name: String, val company: String, val classes: List<String>, val brokerLinked: Boolean)
