/*
 * Device-wide counts for one scan, cached together with the apps by CachedScan.
 */
package com.prideria.lethe

data class DeviceSummary(
    val appsScanned: Int,
    val trackerInstalls: Int,
    val distinctCompanies: Int,
    val highRiskApps: Int,
)
