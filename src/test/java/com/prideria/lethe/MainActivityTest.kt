/*
 * Drives MainActivity under Robolectric on a tall 411×3000dp screen, with a ScoringService started
 * for each test and sample apps installed through SampleApps before each launch. The Compose rule
 * sets no content, so each test starts the activity itself through launch(), which records the
 * scenario for tearDown to close before the service stops. Helpers wait for on-screen text for up
 * to 20 seconds, and dashboard() counts the dashboard as ready once "BY RISK" appears. The tests
 * cover the splash, the first scan's progress, the dashboard and search, the detail screen, theme
 * choice, system apps, rescans, failures, the cached result and app icons.
 */
package com.prideria.lethe

import android.app.Activity
import android.content.Context
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.espresso.Espresso
import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import stubs.PHONE_APPS
import stubs.SampleApp
import stubs.SampleApps
import stubs.ScoringService
import stubs.screenshot
import java.net.HttpURLConnection
import java.net.InetSocketAddress
import java.net.URL
import java.util.concurrent.Semaphore

/** Each job as a person sees it: MainActivity on the Robolectric phone, the scoring stand-in in-process. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h3000dp")
class MainActivityTest {
    /**
     * createEmptyComposeRule sets no content of its own, so nodes exist only after launch() has
     * started MainActivity.
     */
    @get:Rule
    val rule = createEmptyComposeRule()
    private val ctx: Context = ApplicationProvider.getApplicationContext()
    private val prefs = ctx.getSharedPreferences("lethe", Context.MODE_PRIVATE)
    /**
     * A var, because cachedScanSkipsServiceAndUnreadableCacheRescans stops this service and
     * replaces it; tearDown then stops whichever instance is current.
     */
    private var service = ScoringService()
    private val launched = mutableListOf<ActivityScenario<MainActivity>>()

    @Before
    fun setUp() {
        System.setProperty("lethe.api.base", service.baseUrl)
        // PHONE_APPS are installed before any launch, so the first scan reads them.
        SampleApps.install(ctx, *PHONE_APPS.toTypedArray())
    }

    @After
    fun tearDown() {
        launched.forEach { it.close() }
        service.stop()
        System.clearProperty("lethe.api.base")
    }

    private fun launch() = ActivityScenario.launch(MainActivity::class.java).also { launched += it }
    private fun waitFor(text: String) =
        rule.waitUntil(20_000) { rule.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty() }
    private fun shows(text: String) = rule.onNodeWithText(text).assertIsDisplayed()
    private fun count(text: String) = rule.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().size
    private fun dashboard() = launch().also { waitFor("BY RISK") }

    /** The dashboard's rescan, then the idle screen's switch (when asked) and start. */
    private fun rescan(toggleSystem: Boolean = false) {
        rule.onNodeWithText("RESCAN DEVICE").performClick()
        // onNode needs exactly one match, the idle screen's switch; clicking it flips the
        // system-apps choice, so two rescans with toggleSystem turn it on and then off again.
        if (toggleSystem) rule.onNode(isToggleable()).performClick()
        rule.onNodeWithText("SCAN THIS DEVICE").performClick()
        waitFor("BY RISK")
    }

    @Test
    fun launchShowsSplashThenHeader() {
        // With autoAdvance off the Compose clock stands still, so the splash stays up until
        // advanceTimeBy moves past it.
        rule.mainClock.autoAdvance = false
        launch()
        shows("LETHE")
        rule.onNodeWithText("the river of oblivion", substring = true).assertIsDisplayed()
        rule.mainClock.advanceTimeBy(3_500)
        shows("what your apps actually embed")
    }

    @Test
    fun firstLaunchScansByItselfWithProgress() {
        // The semaphore starts with no permits, so each proxied request waits for a gate.release()
        // and the test can see each progress step before the next response arrives.
        val gate = Semaphore(0)
        val proxy = gatedProxy(service.baseUrl, gate)
        // Api is pointed at the proxy, whose port the system picked when it bound port 0.
        System.setProperty("lethe.api.base", "http://127.0.0.1:${proxy.address.port}")
        launch()
        rule.mainClock.advanceTimeBy(3_500) // past the splash
        waitFor("fetching tracker signatures")
        gate.release() // the signatures; the report waits
        waitFor("5 / 5")
        shows("org.sample.weather") // the last app read, by label order
        gate.release()
        waitFor("BY RISK · 5 SHOWN")
        // stop(0) closes the proxy without waiting for open exchanges to finish.
        proxy.stop(0)
    }

    @Test
    fun dashboardShowsSummaryCardsRowsAndSearch() {
        dashboard()
        listOf("APPS", "TRACKERS", "FIRMS", "RISKY", "low 3", "moderate 2", "RISK DISTRIBUTION", "TOP 10 BY RISK",
            "DATA-BROKER-LINKED SDKS", "Kochava", "SENSITIVE PERMISSIONS ACROSS YOUR APPS", "Precise location", "Contacts",
            "org.sample.trails", "3 sensitive permissions", "2 SDKs · Google, AppsFlyer", "1 SDKs · Kochava",
            "data-broker-linked SDK").forEach(::shows)
        // 5 apps, 4 trackers, 4 firms; Weather Now in the top 10, the broker card and its row
        listOf("5" to 1, "4" to 2, "Weather Now" to 3, "MODERATE" to 2, "LOW" to 3, "Camera" to 1)
            .forEach { (text, n) -> assertEquals(text, n, rule.onAllNodesWithText(text).fetchSemanticsNodes().size) }
        // onNode needs exactly one match, the search field, the only node here that takes text
        // input.
        val search = rule.onNode(hasSetTextAction())
        // by app name, package, tracker and company, in any case; a blank search shows all
        for ((query, shown) in listOf("download" to 1, "org.sample.photos" to 1, "FIREBASE" to 1, "meta" to 1, " " to 5)) {
            search.performTextReplacement(query)
            shows("BY RISK · $shown SHOWN")
        }
        // A Kochava search hides the row whose SDKs are Google and AppsFlyer.
        search.performTextReplacement("kochava")
        assertEquals(0, count("2 SDKs · Google, AppsFlyer"))
    }

    @Test
    fun rowOpensDetailAndBothBacksReturn() {
        dashboard()
        rule.onNodeWithText("2 SDKs · Google, AppsFlyer").performClick()
        // Four declared permissions, three of them sensitive, leave INTERNET as the only row in
        // the last section.
        listOf("WHY THIS SCORE", "+16", "+12", "+15", "EMBEDDED SDKS · 2", "Google", "Google Firebase Analytics",
            "SENSITIVE PERMISSIONS · 3", "Read your contacts", "Precise location", "Camera", "ALL DECLARED PERMISSIONS · 4",
            "INTERNET").forEach(::shows)
        rule.onNodeWithText("‹ back").performClick()
        waitFor("BY RISK")
        rule.onNodeWithText("1 SDKs · Kochava").performClick()
        listOf("DATA-BROKER LINK", "broker").forEach(::shows)
        rule.onNodeWithText("publicly identified as a data broker: Kochava", substring = true).assertIsDisplayed()
        // Espresso.pressBack leaves the detail through the system back action, the second way back
        // besides the ‹ back link.
        Espresso.pressBack()
        waitFor("BY RISK")
        assertEquals(0, count("WHY THIS SCORE"))
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun themeToggleSwitchesAtOnceAndIsKept() {
        dashboard().close()
        val dark = dashboard()
        assertEquals(0xFFF6F8FD.toInt(), pixels(dark)[0]) // light, by the system, until chosen
        rule.onNodeWithText("☽").performClick()
        shows("☀")
        // The same scenario's top-left pixel changes without a relaunch, so the theme switch takes
        // effect at once.
        assertEquals(0xFF060607.toInt(), pixels(dark)[0])
        // The choice is stored under "theme" in the "lethe" preferences, and the next launch reads
        // it back and offers ☀.
        assertEquals("dark", prefs.getString("theme", null))
        dark.close()
        dashboard()
        shows("☀")
        rule.onNodeWithText("☀").performClick()
        assertEquals("light", prefs.getString("theme", null))
    }

    @Test
    @Config(qualifiers = "night")
    fun systemNightModeDecidesWithNoChoiceSaved() {
        dashboard()
        shows("☀")
    }

    @Test
    fun includeSystemAppsOnlyWhenSwitchedOn() {
        dashboard()
        // The system app stays off the dashboard until the switch is turned on.
        assertEquals(0, count("System Helper"))
        rescan(toggleSystem = true)
        shows("BY RISK · 6 SHOWN")
        shows("org.sample.system")
        rescan(toggleSystem = true)
        assertEquals(0, count("System Helper"))
    }

    @Test
    fun rescanReturnsToIdleAndReplacesResult() {
        dashboard()
        // Installed after the dashboard is shown, so only a rescan can find it, and the count
        // rises from five to six.
        SampleApps.install(ctx, SampleApp("org.sample.late", "Late Arrival", classes = listOf("com.mixpanel.android.mpmetrics.MixpanelAPI")))
        rule.onNodeWithText("RESCAN DEVICE").performClick()
        // RESCAN DEVICE returns to the idle screen rather than scanning at once.
        shows("ON-DEVICE ANALYSIS")
        rule.onNodeWithText("SCAN THIS DEVICE").performClick()
        waitFor("BY RISK · 6 SHOWN")
        shows("1 SDKs · Mixpanel")
    }

    @Test
    fun scanFailureShowsMessageAndRetryRecovers() {
        // The "/missing" path makes the request fail, and the failure screen shows its HTTP 404
        // status.
        System.setProperty("lethe.api.base", service.baseUrl + "/missing")
        launch()
        waitFor("SCAN FAILED")
        rule.onNodeWithText("HTTP 404", substring = true).assertIsDisplayed()
        System.setProperty("lethe.api.base", service.baseUrl)
        rule.onNodeWithText("RETRY").performClick()
        waitFor("BY RISK · 5 SHOWN")
    }

    @Test
    fun cachedScanSkipsServiceAndUnreadableCacheRescans() {
        dashboard().close()
        // With the service stopped, reaching the dashboard shows the result came from the cache
        // and not from a new scan.
        service.stop()
        val cached = launch() // lands on the dashboard from the cache, with the service down
        waitFor("BY RISK · 5 SHOWN")
        assertEquals(0, count("SCAN FAILED"))
        cached.close()
        service = ScoringService()
        System.setProperty("lethe.api.base", service.baseUrl)
        // This JSON lacks its closing brace, so the cache cannot be read and the app scans again
        // against the new service.
        prefs.edit().putString("last_scan", "{\"apps\": [{\"pkg\": 1}]").commit()
        launch()
        waitFor("BY RISK · 5 SHOWN")
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun rowsAndDetailShowThePackageManagersIcon() {
        val green = 0xFF00C853.toInt()
        // PHONE_APPS[0] is installed again with this icon colour, so counting pixels of exactly
        // this colour finds its icon on screen.
        SampleApps.install(ctx, PHONE_APPS[0].copy(iconColor = green))
        val scenario = dashboard()
        // More than 500 such pixels in the row list, and more than 1000 once the larger detail
        // icon is shown.
        assertTrue(pixels(scenario).count { it == green } > 500)
        rule.onNodeWithText("2 SDKs · Google, AppsFlyer").performClick()
        waitFor("WHY THIS SCORE")
        assertTrue(pixels(scenario).count { it == green } > 1000) // 52dp in the detail
    }

    private fun pixels(scenario: ActivityScenario<MainActivity>): IntArray {
        // waitForIdle lets Compose finish drawing before the screenshot is taken.
        rule.waitForIdle()
        var activity: Activity? = null
        scenario.onActivity { activity = it }
        val bmp = screenshot(activity!!)
        // getPixels fills the array row by row with stride bmp.width, so index 0 is the top-left
        // pixel.
        return IntArray(bmp.width * bmp.height).also { bmp.getPixels(it, 0, bmp.width, 0, 0, bmp.width, bmp.height) }
    }

    /** Forwards to [target], each request waiting for a permit of [gate]. */
    private fun gatedProxy(target: String, gate: Semaphore) = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        // Each exchange first takes a permit, so a request blocks inside the proxy until the test
        // releases one.
        createContext("/") { ex ->
            gate.acquire()
            val c = URL(target + ex.requestURI).openConnection() as HttpURLConnection
            c.requestMethod = ex.requestMethod
            // Only a POST body is copied to the target; doOutput must be set before outputStream
            // is opened.
            if (ex.requestMethod == "POST") c.apply { doOutput = true }.outputStream.use { ex.requestBody.copyTo(it) }
            // The whole body is read before headers go out, since sendResponseHeaders is given its
            // length.
            val body = c.inputStream.readBytes()
            ex.sendResponseHeaders(c.responseCode, body.size.toLong())
            ex.responseBody.use { it.write(body) }
        }
        // start() runs the server on its default executor; the caller reads the bound port from
        // address.
        start()
    }
}
