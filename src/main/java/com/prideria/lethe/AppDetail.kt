/*
 * Renders a scrollable detail screen for one scored app. It shows a header with a back link, the
 * app's icon, name, package and score dial, then an optional data-broker notice, the risk factors,
 * the tracker SDKs grouped by company, and the permissions. Permissions are split into sensitive
 * and other lists by substring-matching each declared name against SENSITIVE. The segment bar
 * walks SENSITIVE_LABELED in its fixed order. ScoreDial draws through drawScoreArcs on a Canvas,
 * and Section gives each block the same padding and label.
 */
package com.prideria.lethe

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.prideria.lethe.ui.SectionLabel
import com.prideria.lethe.ui.ThemeColors

/**
 * Pairs of permission suffix and label. This file reads only the first element of each pair, and
 * the list order fixes the order of the sensitive-permission bar segments, nine in all.
 */
private val SENSITIVE_LABELED = listOf(
    "ACCESS_FINE_LOCATION" to "Precise location", "ACCESS_COARSE_LOCATION" to "Approx. location",
    "ACCESS_BACKGROUND_LOCATION" to "Background location", "RECORD_AUDIO" to "Microphone",
    "CAMERA" to "Camera", "READ_CONTACTS" to "Contacts", "READ_PHONE_STATE" to "Phone & device IDs",
    "READ_SMS" to "SMS", "READ_CALL_LOG" to "Call log"
)
/**
 * Bare suffixes used with contains, so a full name such as "android.permission.CAMERA" matches
 * "CAMERA" wherever that text appears in the string.
 */
private val SENSITIVE = SENSITIVE_LABELED.map { it.first }

/** App detail: score breakdown, embedded SDKs grouped by company, and permissions. */
@Composable
fun AppDetail(app: ScoredApp, onBack: () -> Unit) {
    // The whole screen scrolls as one Column, so every section is composed at once.
    Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState())) {
        Row(
            Modifier.fillMaxWidth().padding(start = 20.dp, top = 28.dp, end = 20.dp, bottom = 14.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The only navigation here: tapping the text calls onBack.
            Text("‹ back", color = ThemeColors.mute, fontSize = 15.sp, modifier = Modifier.clickable(onClick = onBack))
        }
        HorizontalDivider(color = ThemeColors.edge)
        Row(Modifier.padding(20.dp), verticalAlignment = Alignment.CenterVertically) {
            AppIcon(app.pkg, 52.dp)
            Spacer(Modifier.width(14.dp))
            // The weight gives the name column whatever width is left between the 52dp icon and
            // the dial, so a long name wraps to at most two lines instead of pushing the dial
            // off-screen.
            Column(Modifier.weight(1f)) {
                Text(app.name, color = ThemeColors.bone, fontSize = 24.sp, fontWeight = FontWeight.Bold, maxLines = 2)
                Spacer(Modifier.height(3.dp))
                Text(app.pkg, color = ThemeColors.dim, fontSize = 12.sp, fontFamily = FontFamily.Monospace, maxLines = 1)
            }
            Spacer(Modifier.width(10.dp))
            // The dial takes both the numeric score and its band string; the band picks the
            // colour.
            ScoreDial(app.riskScore, app.riskBand)
        }

        // Data-broker notice when any embedded SDK belongs to a publicly identified data broker.
        if (app.trackers.any { it.brokerLinked }) {
            // distinct keeps each company once, so two broker-linked SDKs from the same company
            // produce a single name in the sentence.
            val brokers = app.trackers.filter { it.brokerLinked }.map { it.company }.distinct().joinToString(", ")
            Column(
                Modifier.padding(horizontal = 20.dp).fillMaxWidth().clip(RoundedCornerShape(4.dp))
                    .background(ThemeColors.threat.copy(alpha = 0.1f)).padding(14.dp),
                ) {
                SectionLabel("data-broker link", ThemeColors.threat)
                Spacer(Modifier.height(6.dp))
                Text(
                    "This app embeds an SDK belonging to a company publicly identified as a data broker: " +
                        brokers, color = ThemeColors.bone, fontSize = 15.sp, lineHeight = 19.sp,
                    )
                }
            // The gap sits inside the if block, so no extra space is left when there is no broker
            // notice.
            Spacer(Modifier.height(20.dp))
        }

        // Each risk factor with the points it contributes.
        Section("why this score") {
            // With no factors the section still appears, holding only the message, and the
            // attribution footnote is skipped.
            if (app.factors.isEmpty()) {
                Text("No risk signals detected.", color = ThemeColors.mute, fontSize = 15.sp)
            } else {
                app.factors.forEach { f ->
                    Row(Modifier.padding(vertical = 5.dp)) {
                        // Each contribution gets a "+" prefix and a fixed 38dp monospace column,
                        // so the detail texts line up, for example "+12" beside its reason.
                        Text("+${f.contribution}", color = ThemeColors.mute, fontSize = 14.sp,
                            fontFamily = FontFamily.Monospace, modifier = Modifier.width(38.dp))
                        Text(f.detail, color = ThemeColors.mute, fontSize = 14.sp, lineHeight = 18.sp)
                    }
                }
                Spacer(Modifier.height(6.dp))
                Text("Every point is attributed. Nothing is a black box.", color = ThemeColors.dim, fontSize = 12.sp)
            }
        }

        // Embedded SDKs grouped by company, sorted by company name.
        Section("embedded SDKs · ${app.trackerCount}") {
            if (app.trackers.isEmpty()) {
                Text("No tracker SDKs detected in this APK.", color = ThemeColors.mute, fontSize = 15.sp)
            } else {
                // groupBy keeps the SDKs of each company in their original order, and the company
                // keys are then sorted as plain strings, which is case-sensitive.
                app.trackers.groupBy { it.company }.entries.sortedBy { it.key }
                    .forEach { (company, trs) ->
                    Row(Modifier.fillMaxWidth().padding(vertical = 6.dp), verticalAlignment = Alignment.Top) {
                        Column(Modifier.weight(1f)) {
                            Text(company, color = ThemeColors.bone, fontSize = 15.sp, fontWeight = FontWeight.Medium)
                            Text(trs.joinToString(" · ") { it.name }, color = ThemeColors.mute, fontSize = 13.sp,
                                fontFamily = FontFamily.Monospace, lineHeight = 16.sp)
                        }
                        // A company row gets the broker tag if any one of its SDKs is
                        // broker-linked.
                        if (trs.any { it.brokerLinked }) {
                            Text("broker", color = ThemeColors.threat, fontSize = 11.sp, fontFamily = FontFamily.Monospace)
                            }
                        }
                    // The divider follows every company row, the last one included.
                    HorizontalDivider(color = ThemeColors.edge)
                    }
                }
        }

        // Sensitive permissions first, then the rest.
        val sensitive = app.permissions.filter { p -> SENSITIVE.any { p.contains(it) } }
        // This is the exact complement of the sensitive filter, so each declared permission lands
        // in exactly one of the two lists.
        val others = app.permissions.filter { p -> SENSITIVE.none { p.contains(it) } }
        // The sensitive section, bar included, is left out entirely when no declared permission
        // matches.
        if (sensitive.isNotEmpty()) {
            Section("sensitive permissions · ${sensitive.size}") {
                // One bar segment per sensitive permission; held ones in the threat colour.
                Row(Modifier.fillMaxWidth().padding(bottom = 12.dp), horizontalArrangement = Arrangement.spacedBy(4.dp)) {
                    // The bar iterates the fixed list rather than the app's permissions, so it
                    // always has nine equal-width segments. For example, an app holding only
                    // CAMERA and RECORD_AUDIO shows two threat-coloured segments out of nine.
                    SENSITIVE_LABELED.forEach { (p, _) ->
                        val held = app.permissions.any { it.contains(p) }
                        Box(
                            Modifier.weight(1f).height(6.dp).clip(RoundedCornerShape(2.dp))
                                .background(if (held) ThemeColors.threat else ThemeColors.edge)
                        )
                    }
                }
                // Sorted by the full permission string, so names that share a prefix group
                // together.
                sensitive.sorted().forEach { p ->
                    Row(Modifier.padding(vertical = 3.dp), verticalAlignment = Alignment.CenterVertically) {
                        Box(Modifier.size(6.dp).clip(CircleShape).background(ThemeColors.threat))
                        Spacer(Modifier.width(10.dp))
                        Column {
                            // The friendly label goes above the raw suffix. Suffixes without a
                            // mapping fall through prettyPerm's else branch, so "FOO_BAR" would
                            // read "Foo bar".
                            Text(p.prettyPerm(), color = ThemeColors.bone, fontSize = 14.sp, fontWeight = FontWeight.Medium)
                            Text(p.substringAfterLast('.'), color = ThemeColors.dim, fontSize = 11.sp,
                                fontFamily = FontFamily.Monospace)
                        }
                    }
                }
            }
        }
        // The header count covers every declared permission, sensitive ones included, but the body
        // lists only the others.
        if (app.permissions.isNotEmpty()) {
            Section("all declared permissions · ${app.permissions.size}") {
                if (others.isEmpty()) {
                    // This is reached when every declared permission was sensitive and is already
                    // shown in the section above.
                    Text("All declared permissions are listed above.", color = ThemeColors.dim, fontSize = 13.sp)
                } else {
                    // Only the part after the last dot is shown, in sorted order of the full name.
                    others.sorted().forEach { p ->
                        Text(p.substringAfterLast('.'), color = ThemeColors.mute, fontSize = 12.sp,
                            fontFamily = FontFamily.Monospace, modifier = Modifier.padding(vertical = 2.dp))
                    }
                }
            }
        }

        // An embedded SDK shows capability, not that data was transmitted.
        Column(Modifier.padding(20.dp)) {
            // This footnote is always shown, whether or not any trackers were found.
            Text(
                "Evidence from static analysis of this app's APK on your device. An embedded SDK is proof of " +
                    "capability, not proof of transmission.",
                color = ThemeColors.dim, fontSize = 12.sp, lineHeight = 15.sp, )
        }

        // Bottom padding after the last section in the scrolling column.
        Spacer(Modifier.height(24.dp))
    }
}

/** Circular dial showing the risk score and its band. */
@Composable
internal fun ScoreDial(score: Int, band: String) {
    val c = ThemeColors.bandColor(band)
    val track = ThemeColors.edge
    Box(contentAlignment = Alignment.Center) {
        // The Box centres the score text over the 76dp canvas, so the number sits inside the ring.
        Canvas(Modifier.size(76.dp)) { drawScoreArcs(track, c, score) }
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            Text("$score", color = c, fontSize = 26.sp, fontWeight = FontWeight.Bold, fontFamily = FontFamily.Monospace)
            Text(band.uppercase(), color = c, fontSize = 9.sp, letterSpacing = 1.sp)
        }
    }
}

/** ScoreDial's drawing: the full track, then the score's arc in the band colour. */
@JvmName("drawScoreArcs") // its Color parameters would otherwise mangle the JVM name
internal fun DrawScope.drawScoreArcs(track: Color, c: Color, score: Int) {
    // The stroke is converted to pixels because drawArc works in pixels.
    val stroke = 6.dp.toPx()
    // The arc bounds shrink by one stroke width and shift by half of it, because a stroke is
    // centred on its path. At density 1, for example, the 76px canvas gives a 70px square at (3,
    // 3), which keeps the ring from being clipped at the edges.
    val inset = Size(size.width - stroke, size.height - stroke)
    val topLeft = Offset(stroke / 2, stroke / 2)
    // The full circle in the track colour is drawn first so the score arc paints over it.
    drawArc(track, startAngle = 0f, sweepAngle = 360f, useCenter = false,
        topLeft = topLeft, size = inset, style = Stroke(stroke, cap = StrokeCap.Round))
    // The sweep is proportional to the score out of 100 and starts at angle 0, the three o'clock
    // position. For example, a score of 45 sweeps 162 degrees.
    drawArc(c, startAngle = 0f, sweepAngle = 360f * (score / 100f), useCenter = false,
        topLeft = topLeft, size = inset, style = Stroke(stroke, cap = StrokeCap.Round))
}

/**
 * Wraps a block in the shared screen padding with a label and a 10dp gap. The content lambda runs
 * in ColumnScope, so its children stack vertically under the label.
 */
@Composable
internal fun Section(title: String, content: @Composable ColumnScope.() -> Unit) {
    Column(Modifier.padding(start = 20.dp, top = 6.dp, end = 20.dp, bottom = 18.dp)) {
        SectionLabel(title)
        Spacer(Modifier.height(10.dp))
        content()
    }
}

/** Human-readable label for a permission name. */
private fun String.prettyPerm(): String = when (substringAfterLast('.')) {
    "READ_PHONE_STATE" -> "Phone number & device IDs"
    "READ_SMS" -> "Read your SMS"
    "ACCESS_COARSE_LOCATION" -> "Approximate location"
    "ACCESS_BACKGROUND_LOCATION" -> "Location in background"
    "ACCESS_FINE_LOCATION" -> "Precise location"
    "READ_CONTACTS" -> "Read your contacts"
    "RECORD_AUDIO" -> "Microphone"
    "READ_CALL_LOG" -> "Read your call log"
    "CAMERA" -> "Camera"
    else -> substringAfterLast('.').replace('_', ' ').lowercase().replaceFirstChar { it.uppercase() }
}
