/*
 * Builds the app's Compose UI: it picks a light or dark palette, scans the installed apps for
 * embedded tracker SDKs and shows the results. MainActivity takes the theme from the saved "theme"
 * preference, or from the system setting when none is saved, and provides the palette and a
 * Scanner through composition locals. LetheApp holds one UiState, seeded from CachedScan, and
 * scans once by itself when nothing is cached. startScan moves that state from Scanning to Done,
 * saving the result, or to Error. AnalysisView, Dashboard, AppRow, AppIcon, Header and ErrorView
 * draw the screens for these states.
 */
package com.prideria.lethe

import android.content.Context
import android.content.SharedPreferences
import android.content.res.Configuration
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.BackHandler
import androidx.activity.compose.setContent
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.prideria.lethe.ui.LetheMark
import com.prideria.lethe.ui.RiskChip
import com.prideria.lethe.ui.SectionLabel
import com.prideria.lethe.ui.ThemeColors
import com.prideria.lethe.ui.LocalPalette
import com.prideria.lethe.ui.darkPalette
import com.prideria.lethe.ui.lightPalette
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Theme-aware MainActivity.
 * It manages the theme state for the entire application.
 */
class MainActivity : ComponentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // This lambda runs again on each recomposition, so the prefs lookup and the dark-mode
        // check below are redone each time, while the theme state itself is kept by
        // rememberSaveable.
        setContent {
            // 1. Get the context and shared preferences to save the theme choice.
            val context = LocalContext.current
            // The scan cache uses this same "lethe" store: prefs is passed to LetheApp and from
            // there to CachedScan, so the theme choice and the cached scan share one file.
            val prefs = context.getSharedPreferences("lethe", Context.MODE_PRIVATE)

            // 2. Detect if the system is currently in "dark mode".
            val isSystemInDarkMode = (LocalConfiguration.current.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES

            // 3. This is the master state for our theme. It's `true` if dark mode is active.
            //  - It defaults to the user's saved preference.
            //  - If no preference is saved, it defaults to the system setting.
            val isDarkState = rememberSaveable {
                // Only the exact string "dark" gives a dark theme. A saved "light", or any other
                // string, gives light, and a missing key falls back to the system mode. The
                // initializer runs only on the first composition, and rememberSaveable restores
                // the held value after recreation, so a later change to the system night mode does
                // not override it.
                mutableStateOf(prefs.getString("theme", null)?.let { it == "dark" } ?: isSystemInDarkMode)
            }

            // 4. Select the right color palette.
            val palette = if (isDarkState.value) darkPalette else lightPalette

            // 5. `CompositionLocalProvider` "provides" the `palette` object to any composable
            // that asks for `LocalPalette.current` anywhere in the app.
            CompositionLocalProvider(LocalPalette provides palette, LocalScanner provides Scanner(applicationContext)) {
                // MainContent gets the state holder, so its theme toggle changes the palette at once.
                MainContent(
                    activity = this@MainActivity,
                    isDarkState = isDarkState,
                    prefs = prefs
                )
            }
        }
    }
}

/**
 * Hands the provided Scanner, the theme flag, a theme toggle and the prefs to LetheApp. The toggle
 * flips the state MainActivity picks the palette from and saves the choice under "theme".
 */
@Composable
fun MainContent(activity: ComponentActivity, isDarkState: MutableState<Boolean>, prefs: SharedPreferences) {
    // LocalScanner defaults to null, so a new Scanner is built from the application context when
    // no provider sits above this call.
    LetheApp(LocalScanner.current ?: Scanner(activity.applicationContext), isDarkState.value, {
        // Flipping the shared state makes MainActivity recompose with the other palette at once.
        isDarkState.value = !isDarkState.value
        // apply() writes the preference in the background. The stored "dark" or "light" is what
        // the theme initializer in onCreate reads on the next launch.
        prefs.edit().putString("theme", if (isDarkState.value) "dark" else "light").apply()
    }, prefs)
}

/**
 * Static local: when the provided value changes, everything under the provider recomposes, not
 * only the readers. AppIcon reads it directly, so it can see null outside a provider.
 */
val LocalScanner = staticCompositionLocalOf<Scanner?> { null }

// A permission counts as sensitive when its name contains one of these.
private val SENSITIVE_PERMS = listOf(
    "ACCESS_FINE_LOCATION", "ACCESS_COARSE_LOCATION", "ACCESS_BACKGROUND_LOCATION",
    "READ_CONTACTS", "RECORD_AUDIO", "CAMERA", "READ_PHONE_STATE", "READ_SMS", "READ_CALL_LOG"
)

@Composable
fun LetheApp(scanner: Scanner, dark: Boolean, onToggleTheme: () -> Unit, prefs: SharedPreferences) {
    // Only the splash flag uses rememberSaveable. The other holders below use plain remember and
    // are rebuilt when the activity is recreated.
    val showSplash = rememberSaveable { mutableStateOf(true) }
    // After recreation the state is reloaded from the cache. A scan that finished survives; one
    // that was still running leaves no cache, so the launch effect starts a new scan.
    val state = remember {
        mutableStateOf<UiState>(CachedScan.load(prefs)?.let { UiState.Done(it) } ?: UiState.Idle)
    }
    val includeSystem = remember { mutableStateOf(false) }
    val selected = remember { mutableStateOf<ScoredApp?>(null) }
    val scope = rememberCoroutineScope()

    // Scan automatically on launch when there is no cached result.
    LaunchedEffect(Unit) {
        // Keyed on Unit, so this runs once each time LetheApp enters composition. It needs both an
        // Idle state and no cache; a Done state seeded from the cache blocks it.
        if (state.value is UiState.Idle && CachedScan.load(prefs) == null) startScan(scope, prefs, state, scanner, includeSystem)
    }

    // Back clears the selected app.
    BackHandler(enabled = selected.value != null) { selected.value = null }

    Surface(modifier = Modifier.fillMaxSize(), color = ThemeColors.bg) {
        // LetheAppContent returns a composable function that is called at once, with every shared
        // state holder passed through to it.
        LetheAppContent(showSplash, selected, dark, onToggleTheme, scope, scanner, prefs, state, includeSystem)()
    }
}

/**
 * Runs a full scan in the given scope. Because the scope comes from rememberCoroutineScope, the
 * scan is cancelled when LetheApp leaves composition.
 */
internal fun startScan(
    scope: CoroutineScope,
    prefs: SharedPreferences,
    state: MutableState<UiState>,
    scanner: Scanner,
    includeSystem: MutableState<Boolean>,
) {
    scope.launch {
        try {
            // Total is 0 at first, so AnalysisView shows an indeterminate bar until a nonzero
            // total is set.
            state.value = UiState.Scanning(0, 0, "fetching tracker signatures")
            // The scan runs on the IO dispatcher, so reading and parsing APKs stays off the main
            // thread. The state holder is passed in with the rest.
            val resp = withContext(Dispatchers.IO) { scanInstalledApps(scanner, includeSystem, state) }
            state.value = UiState.Done(resp)
            // The cache is written only after a successful scan. A scan that throws skips this
            // line and leaves any earlier cached result as it was.
            CachedScan.save(prefs, resp) // survives relaunch
        } catch (e: Exception) {
            // An exception with a null message shows the fixed text "scan failed".
            state.value = UiState.Error(e.message ?: "scan failed")
        }
    }
}

/**
 * A null scanning shows the idle controls (system-apps switch and start button); a non-null value
 * shows progress instead.
 */
@Composable
internal fun AnalysisView(
    scanning: UiState.Scanning?,
    includeSystem: Boolean,
    onToggleSystem: (Boolean) -> Unit,
    onStart: () -> Unit,
) {
    Column(modifier = Modifier.padding(20.dp).verticalScroll(rememberScrollState())) {
        Spacer(Modifier.height(20.dp))
        SectionLabel("on-device analysis")
        Spacer(Modifier.height(10.dp))
        Text(
            "Lethe reads every installed app's own APK on this device and looks for " +
                "embedded tracker SDKs — advertising, analytics, and profiling code " +
                "compiled into the app itself.",
            color = ThemeColors.mute, fontSize = 16.sp, lineHeight = 21.sp
        )
        Spacer(Modifier.height(14.dp))
        // Privacy statement, prominent.
        Column(
            modifier = Modifier.fillMaxWidth().clip(RoundedCornerShape(4.dp))
                .background(ThemeColors.panel).padding(14.dp)
        ) {
            SectionLabel("privacy")
            Spacer(Modifier.height(6.dp))
            Text(
                "The analysis runs on your phone. Only the names of matched trackers " +
                    "and declared permissions are sent for scoring. Your app list is " +
                    "never stored on our servers, and never sold — ever.",
                color = ThemeColors.mute, fontSize = 14.sp, lineHeight = 18.sp
            )
        }
        Spacer(Modifier.height(18.dp))
        if (scanning == null) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Switch(
                    checked = includeSystem,
                    onCheckedChange = onToggleSystem,
                    colors = SwitchDefaults.colors(
                        checkedThumbColor = ThemeColors.bone,
                        checkedTrackColor = ThemeColors.edge,
                        uncheckedThumbColor = ThemeColors.dim,
                        uncheckedTrackColor = ThemeColors.panel,
                    )
                )
                Spacer(Modifier.width(10.dp))
                Text("include system apps", color = ThemeColors.mute, fontSize = 15.sp)
            }
            Spacer(Modifier.height(18.dp))
            Button(
                onClick = onStart,
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(4.dp),
                colors = ButtonDefaults.buttonColors(containerColor = ThemeColors.threat, contentColor = Color.White),
                content = ComposableSingletons.scanButtonText,
            )
            Spacer(Modifier.height(10.dp))
            Text(
                "A full scan reads and parses every installed app and can take a few " +
                    "minutes on a device with many apps. You can leave the screen open while it works.",
                color = ThemeColors.dim, fontSize = 13.sp, lineHeight = 16.sp
            )
        } else {
            SectionLabel("scanning — this runs automatically")
            Spacer(Modifier.height(10.dp))
            // Determinate progress once the number of apps is known.
            if (scanning.total > 0) {
                LinearProgressIndicator(
                    progress = { scanning.done.toFloat() / scanning.total.toFloat() },
                    modifier = Modifier.fillMaxWidth().height(3.dp),
                    color = ThemeColors.threat,
                    trackColor = ThemeColors.edge,
                    strokeCap = StrokeCap.Butt,
                    gapSize = 0.dp,
                    drawStopIndicator = {},
                )
                Spacer(Modifier.height(10.dp))
                Text(
                    "${scanning.done} / ${scanning.total}", color = ThemeColors.bone, fontSize = 22.sp,
                    fontWeight = FontWeight.Bold, fontFamily = FontFamily.Monospace
                )
            } else {
                LinearProgressIndicator(
                    modifier = Modifier.fillMaxWidth().height(3.dp),
                    color = ThemeColors.threat,
                    trackColor = ThemeColors.edge,
                    strokeCap = StrokeCap.Butt,
                    gapSize = 0.dp,
                )
            }
            Spacer(Modifier.height(6.dp))
            // maxLines = 1 keeps the layout steady however long the current label is.
            Text(
                scanning.current, color = ThemeColors.dim, fontSize = 12.sp,
                fontFamily = FontFamily.Monospace, maxLines = 1
            )
        }
    }
}

@Composable
internal fun Dashboard(resp: ScoreResponse, onAppClick: (ScoredApp) -> Unit, onBack: () -> Unit) {
    // Search over app names AND the trackers found — "apps containing tracker X".
    val query = remember { mutableStateOf("") }
    // Counts apps per risk band. Three apps in one band and two in another give a map with the
    // counts 3 and 2. It is recomputed only when resp changes, not as the query is typed.
    val bands = remember(resp) { resp.apps.groupingBy { it.riskBand }.eachCount() }
    // The match ignores case on the app name, package, tracker name or tracker company. For
    // example, "ads" matches an app whose tracker company contains "Ads". A blank query, including
    // spaces only, shows all apps.
    val shown = remember(resp, query.value) {
        if (query.value.isBlank()) resp.apps
        else resp.apps.filter { a ->
            a.name.contains(query.value, true) || a.pkg.contains(query.value, true) ||
                a.trackers.any { it.name.contains(query.value, true) || it.company.contains(query.value, true) }
        }
    }
    // The rows are built from the same shown list that the items below index into, so index it in
    // the row lambda points at the same app as the key.
    val rows = AppItemContent(shown, onAppClick)
    LazyColumn(modifier = Modifier.fillMaxSize()) {
        // The header item: stat tiles, band bar, rescan (onBack: back to the idle screen), the
        // three cards and the search field that writes query.
        item { DashboardContent(bands, resp, onBack, shown, query)(this) }
        // Keys are package names. LazyColumn requires unique keys, so shown must not hold two apps
        // with the same pkg.
        @Suppress("UNCHECKED_CAST")
        items(
            shown.size,
            key = ItemKeyAt({ (it as ScoredApp).pkg }, shown) as (Int) -> Any,
            contentType = ContentTypeAt(NullKey, shown),
        ) { rows(this, it) }
        // A trailing item after the last row ends the list.
        item(content = ComposableSingletons.listEndSpacer)
    }
}

@Composable
fun AppIcon(pkg: String, size: Dp = 40.dp) {
    val scanner = LocalScanner.current
    // Keyed on pkg, so a row reused for another package starts with no bitmap rather than the
    // previous icon.
    var bmp by remember(pkg) { mutableStateOf<ImageBitmap?>(null) }
    // Icons are loaded off the main thread.
    LaunchedEffect(pkg) {
        // Loaded on IO. The effect is cancelled and restarted when pkg changes, and a null result
        // leaves only the raised-color box.
        bmp = withContext(Dispatchers.IO) { IconLoader(scanner, pkg)() }
    }
    val shape = RoundedCornerShape(9.dp)
    Box(modifier = Modifier.size(size).clip(shape).background(ThemeColors.raised)) {
        bmp?.let {
            Image(
                bitmap = it,
                contentDescription = null,
                modifier = Modifier.size(size).clip(shape),
                contentScale = ContentScale.Crop,
            )
        }
    }
}

@Composable
internal fun AppRow(app: ScoredApp, onClick: () -> Unit) {
    Column(
        modifier = Modifier.fillMaxWidth().clickable(onClick = onClick)
            .padding(horizontal = 20.dp, vertical = 12.dp)
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            AppIcon(app.pkg)
            Spacer(Modifier.width(12.dp))
            Column(modifier = Modifier.weight(1f)) {
                Text(app.name, color = ThemeColors.bone, fontSize = 17.sp, fontWeight = FontWeight.Medium)
                Text(app.pkg, color = ThemeColors.dim, fontSize = 12.sp, fontFamily = FontFamily.Monospace)
            }
            RiskChip(app.riskScore, app.riskBand)
        }
        if (app.trackers.isNotEmpty()) {
            Spacer(Modifier.height(6.dp))
            // Counts distinct companies, not SDKs. Trackers from companies A, A, B, C, D, E give
            // "A, B, C +2" next to trackerCount.
            val cos = app.trackers.map { it.company }.distinct()
            Text(
                "${app.trackerCount} SDKs · ${cos.take(3).joinToString(", ")}" +
                    (if (cos.size > 3) " +${cos.size - 3}" else ""),
                color = ThemeColors.mute, fontSize = 13.sp, fontFamily = FontFamily.Monospace
            )
            // One broker-linked tracker is enough to show the warning line.
            if (app.trackers.any { it.brokerLinked }) {
                Spacer(Modifier.height(3.dp))
                Text(
                    "data-broker-linked SDK", color = ThemeColors.threat, fontSize = 12.sp,
                    fontFamily = FontFamily.Monospace
                )
            }
        }
        // Substring match, and each permission is counted at most once even if it matches several
        // entries. ACCESS_FINE_LOCATION plus CAMERA gives 2 and the text "2 sensitive
        // permissions"; exactly 1 drops the "s".
        val sensitive = app.permissions.count { p -> SENSITIVE_PERMS.any { p.contains(it) } }
        if (sensitive > 0) {
            Spacer(Modifier.height(3.dp))
            Text(
                "$sensitive sensitive permission" + (if (sensitive != 1) "s" else ""),
                color = ThemeColors.dim, fontSize = 12.sp, fontFamily = FontFamily.Monospace
            )
        }
        Spacer(Modifier.height(12.dp))
        HorizontalDivider(color = ThemeColors.edge)
    }
}

@Composable
internal fun Header(dark: Boolean, onToggleTheme: () -> Unit) {
    Row(
        modifier = Modifier.fillMaxWidth().padding(start = 22.dp, top = 52.dp, end = 22.dp, bottom = 22.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        LetheMark(38.dp)
        Spacer(Modifier.width(14.dp)) // wordmark spacing
        Column {
            Text(
                "LETHE", color = ThemeColors.bone, fontSize = 28.sp, fontWeight = FontWeight.Bold,
                letterSpacing = 3.sp
            )
            Text("what your apps actually embed", color = ThemeColors.dim, fontSize = 14.sp)
        }
        Spacer(Modifier.weight(1f))
        IconButton(onClick = onToggleTheme) {
            // The glyph depends only on the dark flag, so it switches as soon as the toggle flips
            // the shared state.
            Text(if (dark) "\u2600" else "\u263d", color = ThemeColors.mute, fontSize = 22.sp)
        }
    }
    HorizontalDivider(color = ThemeColors.edge)
}

@Composable
internal fun ErrorView(message: String, onRetry: () -> Unit) {
    Column(modifier = Modifier.padding(20.dp)) {
        Spacer(Modifier.height(28.dp))
        SectionLabel("scan failed", ThemeColors.threat)
        Spacer(Modifier.height(8.dp))
        Text(message, color = ThemeColors.mute, fontSize = 14.sp, fontFamily = FontFamily.Monospace)
        Spacer(Modifier.height(16.dp))
        // onRetry is supplied by the caller. This view only shows the message and the button.
        OutlinedButton(
            onClick = onRetry,
            shape = RoundedCornerShape(4.dp),
            colors = ButtonDefaults.outlinedButtonColors(contentColor = ThemeColors.bone),
            content = ComposableSingletons.retryButtonText,
        )
    }
}
