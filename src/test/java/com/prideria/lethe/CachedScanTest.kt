/*
 * Checks that CachedScan.save and load round-trip a ScoreResponse through the "lethe" preferences,
 * and how load treats a stored entry with fields removed.
 */
package com.prideria.lethe

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CachedScanTest {
    private val prefs = ApplicationProvider.getApplicationContext<Context>().getSharedPreferences("lethe", Context.MODE_PRIVATE)
    private val resp = ScoreResponse(
        listOf(ScoredApp("a.b", "A B", 61, "Elevated", 2, 1,
            listOf(TrackerInfo("Kochava", "Kochava", listOf("com.kochava.X"), true), TrackerInfo("T", "Kochava", emptyList(), false)),
            listOf(RiskFactor("data_broker_link", 20, "broker")), listOf("android.permission.CAMERA"))),
        DeviceSummary(1, 2, 1, 1),
    )

    @Test
    fun roundTripKeepsEveryField() {
        CachedScan.save(prefs, resp)
        assertEquals(resp, CachedScan.load(prefs))
    }

    @Test
    fun missingPermissionsReadEmptyButAnyOtherMissingFieldDropsTheCache() {
        CachedScan.save(prefs, resp)
        // The saved entry is the JSON string under "last_scan"; it is edited here and written back
        // with commit, so the next load reads the change at once.
        val saved = JSONObject(prefs.getString("last_scan", null)!!)
        val app = saved.getJSONArray("apps").getJSONObject(0)
        app.remove("permissions")
        prefs.edit().putString("last_scan", saved.toString()).commit()
        assertEquals(emptyList<String>(), CachedScan.load(prefs)!!.apps[0].permissions)
        // The same object is edited again, so permissions stay removed while the second tracker
        // also loses brokerLinked, and load then gives null rather than a partial response.
        app.getJSONArray("trackers").getJSONObject(1).remove("brokerLinked")
        prefs.edit().putString("last_scan", saved.toString()).commit()
        assertNull(CachedScan.load(prefs))
    }
}
