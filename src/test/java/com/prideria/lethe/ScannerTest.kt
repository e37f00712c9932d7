/*
 * Tests Scanner against apps installed through SampleApps: listing installed apps, matching
 * tracker signatures against the class names in each app's dex files and split APKs, and drawing
 * an app's icon to a bitmap.
 */
package com.prideria.lethe

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import stubs.SampleApp
import stubs.SampleApps

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ScannerTest {
    private val ctx: Context = ApplicationProvider.getApplicationContext()
    private val scanner = Scanner(ctx)
    private val internet = "android.permission.INTERNET"

    @Test
    fun scanAppMatchesSignaturesOverAllDexFilesAndSplits() {
        SampleApps.install(ctx,
            SampleApp("org.tracked", "Tracked", classes = listOf("com.google.firebase.analytics.Analytics", "comXmopub.Ad"),
                moreDex = listOf(listOf("io.branch.Branch")), splits = listOf(listOf("com.facebook.ads.AdView")),
                permissions = listOf(internet)),
            SampleApp("org.broken", "Broken", unreadable = true))
        // The Branch entry with a backslash is matched as a regular expression, "com.mopub" must
        // not match "comXmopub.Ad", and blank signatures match nothing, so Blank is absent from
        // the result.
        val sigs = listOf(
            TrackerSig("Firebase", listOf("com.google.firebase.analytics")),
            TrackerSig("Branch", listOf("nothing.here", "io\\.branch\\.[A-Z]")),
            TrackerSig("Facebook", listOf("com.facebook.ads")),
            TrackerSig("MoPub", listOf("com.mopub")), // a plain signature's dot is literal
            TrackerSig("Blank", listOf("", "  ")),
        )
        val apps = scanner.installedApps(false).associateBy { it.packageName }
        // The expected list names the trackers from the main dex, the extra dex and the split, in
        // that order.
        assertEquals(ScanResult("org.tracked", "Tracked", listOf("Firebase", "Branch", "Facebook"), listOf(internet)),
            scanner.scanApp(apps.getValue("org.tracked"), sigs))
        // An unreadable app gives no trackers and no permissions rather than an error.
        assertEquals(ScanResult("org.broken", "Broken", emptyList(), emptyList()),
            scanner.scanApp(apps.getValue("org.broken"), sigs))
    }

    @Test
    fun installedAppsLeavesOutOwnPackageAndSystemAppsUnlessAsked() {
        SampleApps.install(ctx, SampleApp("org.user", "beta"), SampleApp("org.sys", "Alpha", system = true))
        // The test's own package is installed, yet installedApps leaves it out.
        assertTrue(ctx.packageManager.getInstalledApplications(0).any { it.packageName == ctx.packageName })
        assertEquals(listOf("org.user"), scanner.installedApps(false).map { it.packageName })
        assertEquals(listOf("org.sys", "org.user"), scanner.installedApps(true).map { it.packageName })
    }

    @Test
    fun loadIconDrawsTheRegisteredIcon() {
        SampleApps.install(ctx, SampleApp("org.icon", iconColor = 0xFF3366CC.toInt()))
        // loadIcon takes a size in pixels; at 8 the centre pixel (4, 4) must be the icon colour.
        val bmp = scanner.loadIcon("org.icon", 8)!!
        assertEquals(8, bmp.width)
        assertEquals(0xFF3366CC.toInt(), bmp.getPixel(4, 4))
        // A package that is not installed gives null.
        assertNull(scanner.loadIcon("org.missing"))
    }
}
