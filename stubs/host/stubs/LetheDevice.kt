// The start: Robolectric stands in for the phone that hosts the app. This does the host's part only:
// starts the scoring-service stand-in and points Api's setting at it, puts sample apps on the
// device, launches MainActivity, lets it settle, prints the text on the screen and saves a
// screenshot under target/. Run it with: mvn -B test -Dtest=LetheDevice
package stubs

import android.Manifest.permission.ACCESS_COARSE_LOCATION
import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.Manifest.permission.CAMERA
import android.Manifest.permission.INTERNET
import android.Manifest.permission.READ_CONTACTS
import android.app.Activity
import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import android.view.PixelCopy
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onRoot
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.prideria.lethe.MainActivity
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/** The phone's apps: trackers of two companies, a data broker's SDK, none, a split, a system app, an unreadable APK. */
val PHONE_APPS = listOf(
    SampleApp("org.sample.trails", "Trail Maps",
        classes = listOf("org.sample.trails.Main", "com.google.firebase.analytics.FirebaseAnalytics", "com.appsflyer.AppsFlyerLib"),
        permissions = listOf(INTERNET, ACCESS_FINE_LOCATION, CAMERA, READ_CONTACTS)),
    SampleApp("org.sample.weather", "Weather Now",
        classes = listOf("org.sample.weather.Main", "com.kochava.tracker.Tracker"), permissions = listOf(ACCESS_COARSE_LOCATION)),
    SampleApp("org.sample.notes", "Plain Notes", classes = listOf("org.sample.notes.Main")),
    SampleApp("org.sample.photos", "Photo Studio", classes = listOf("org.sample.photos.Main"),
        splits = listOf(listOf("com.facebook.ads.AdView")), permissions = listOf(CAMERA)),
    SampleApp("org.sample.system", "System Helper", classes = listOf("com.google.android.gms.ads.AdView"), system = true),
    SampleApp("org.sample.broken", "Broken Download", unreadable = true),
)

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
class LetheDevice {
    @get:Rule
    val rule = createEmptyComposeRule()

    @Test
    fun run() {
        val service = ScoringService()
        System.setProperty("lethe.api.base", service.baseUrl)
        SampleApps.install(ApplicationProvider.getApplicationContext(), *PHONE_APPS.toTypedArray())
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            rule.waitUntil(60_000) { rule.onAllNodesWithText("BY RISK", substring = true).fetchSemanticsNodes().isNotEmpty() }
            println("---- screen text ----")
            texts(rule.onRoot(useUnmergedTree = true).fetchSemanticsNode()).forEach(::println)
            rule.waitForIdle()
            var activity: Activity? = null
            scenario.onActivity { activity = it }
            val png = File("target/lethe-device.png").absoluteFile
            png.outputStream().use { screenshot(activity!!).compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("---- screenshot: $png ----")
        }
        service.stop()
    }

    private fun texts(node: SemanticsNode): List<String> =
        node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } + node.children.flatMap(::texts)
}

/** PixelCopy of the activity's window (Robolectric's native graphics draw the view tree). */
fun screenshot(activity: Activity): Bitmap {
    val view = activity.window.decorView
    val bmp = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
    PixelCopy.request(activity.window, bmp, {}, Handler(Looper.getMainLooper()))
    shadowOf(Looper.getMainLooper()).idle()
    return bmp
}
