/*
 * Exercises Api against a ScoringService started in-process, whose baseUrl reaches Api through the
 * "lethe.api.base" system property. Each test instance starts its own service in a field
 * initializer, and the @After method clears the property and stops the service. The tests cover
 * fetching tracker signatures, posting a large report and checking how it is batched, sorted and
 * summarised, and the exception raised on an HTTP error status.
 */
package com.prideria.lethe

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.ScoringService

/** The app's Api against the in-process scoring stand-in, reached through "lethe.api.base". */
@RunWith(RobolectricTestRunner::class)
class ApiTest {
    /**
     * The property is set while the field is built, before any test body runs, so Api calls reach
     * this instance unless a test points the property elsewhere.
     */
    private val svc = ScoringService().also { System.setProperty("lethe.api.base", it.baseUrl) }

    @After fun stop() {
        System.clearProperty("lethe.api.base")
        svc.stop()
    }

    @Test fun signaturesAreFetched() {
        val sigs = Api.fetchTrackerSignatures()
        assertTrue(sigs.size >= 10 && sigs.all { it.name.isNotBlank() && it.signatures.isNotEmpty() })
        assertEquals(listOf("com.appsflyer"), sigs.single { it.name == "AppsFlyer" }.signatures)
    }

    @Test fun reportIsBatchedSortedAndSummarised() {
        val kinds = listOf(
            emptyList(), listOf("AppsFlyer", "Not A Tracker"),
            listOf("Google AdMob", "Google Firebase Analytics", "Kochava"),
            listOf("Kochava", "X-Mode", "AppLovin MAX", "Adjust", "Unity Ads", "Mixpanel"),
        )
        // The 230 apps cycle through the four tracker lists by i % 4 and keep 0, 1 or 2
        // permissions by i % 3; app 7, say, gets kinds[3] and only "android.permission.CAMERA".
        val sent = List(230) { i ->
            ScanResult("app.n$i", "App $i", kinds[i % 4], listOf("android.permission.CAMERA", "p$i").take(i % 3))
        }
        val resp = Api.submitReport(sent)

        // 230 apps reach the service as three requests of 100, 100 and 30.
        assertEquals(listOf(100, 100, 30), svc.batchSizes)
        assertEquals(sent.map { it.pkg }.sorted(), resp.apps.map { it.pkg }.sorted())
        assertTrue(resp.apps.zipWithNext().all { (a, b) -> a.riskScore >= b.riskScore })
        val perms = sent.associate { it.pkg to it.permissions }
        assertTrue(resp.apps.all { it.permissions == perms[it.pkg] })
        // The detail screen lists each factor as "+n" under the score, so they must add up to it.
        assertTrue(resp.apps.all { a -> a.riskScore in 0..100 && a.factors.sumOf { it.contribution } == a.riskScore })
        val top = resp.apps.first()
        assertEquals(100, top.riskScore)
        assertEquals(setOf("Kochava", "X-Mode Social (Outlogic)"), top.trackers.filter { it.brokerLinked }.map { it.company }.toSet())
        // 58 apps with one known SDK, 57 with three (Elevated), 57 with six (High); seven companies.
        assertEquals(DeviceSummary(230, 58 + 57 * 3 + 57 * 6, 7, 57 + 57), resp.summary)
    }

    @Test fun httpErrorStatusThrows() {
        System.setProperty("lethe.api.base", svc.baseUrl + "/gone")
        val e = assertThrows(RuntimeException::class.java) { Api.fetchTrackerSignatures() }
        assertTrue(e.message, e.message!!.startsWith("HTTP 404"))
    }
}
