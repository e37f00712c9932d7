/*
 * Renders three summary cards in Compose from a list of scored apps: how many apps request each
 * sensitive permission, which apps embed broker-linked SDKs grouped by company, and how apps
 * spread across risk bands along with the ten highest scores. Each card recomputes its figures
 * from the list on every composition and shares no state with the other cards. Every bar is a grey
 * track Box holding a filled Box whose width fraction is a value divided by a maximum. The first
 * two cards emit nothing when they have no data; the risk card always renders.
 */
package com.prideria.lethe.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.prideria.lethe.ScoredApp
import com.prideria.lethe.ui.ThemeColors as L

// ── INFOGRAPHIC COMPONENTS ────────────────────────────────────────────────────
// Pure Compose — no external charting library. Bars are boxes with fractional
// width; colours resolved through L.

private val SENSITIVE_PERMS = listOf(
    "ACCESS_FINE_LOCATION"       to "Precise location",
    "ACCESS_COARSE_LOCATION"     to "Approx. location",
    "ACCESS_BACKGROUND_LOCATION" to "Background location",
    "RECORD_AUDIO"               to "Microphone",
    "CAMERA"                     to "Camera",
    "READ_CONTACTS"              to "Contacts",
    "READ_PHONE_STATE"           to "Phone & device IDs",
    "READ_SMS"                   to "SMS",
    "READ_CALL_LOG"              to "Call log",
)

// ── Permission overview card ──────────────────────────────────────────────────
// Each sensitive permission: how many of your apps request it + relative bar.
@Composable
fun PermissionOverviewCard(apps: List<ScoredApp>) {
    // Each label gets the number of apps with at least one permission string ending in the
    // constant, so a fully qualified name such as android.permission.CAMERA matches CAMERA. Zero
    // counts are dropped. The sort is stable, so tied counts keep the order of SENSITIVE_PERMS.
    // Example: three camera apps and one microphone app give [(Camera, 3), (Microphone, 1)].
    val counts = SENSITIVE_PERMS.map { (perm, label) ->
        label to apps.count { app -> app.permissions.any { it.endsWith(perm) } }
    }.filter { it.second > 0 }.sortedByDescending { it.second }
    // An empty app list, or apps with none of the listed permissions, leaves counts empty, so the
    // card is skipped entirely.
    if (counts.isEmpty()) return
    // The list is sorted descending, so its first entry holds the largest count. The filter
    // already keeps counts above zero, so the coerce only guarantees a non-zero divisor.
    val maxCount = counts.first().second.coerceAtLeast(1)

    Column(
        Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(12.dp))
            .background(L.panel)
            .padding(18.dp),
    ) {
        SectionLabel("sensitive permissions across your apps")
        Spacer(Modifier.height(4.dp))
        Text(
            "How many of your apps request each sensitive permission.",
            color      = L.mute,
            fontSize   = 13.sp,
            lineHeight = 18.sp,
        )
        Spacer(Modifier.height(16.dp))
        // One row per permission, in sorted order: label, bar, then the numeric count.
        counts.forEach { (label, count) ->
            Row(
                modifier          = Modifier.fillMaxWidth().padding(vertical = 5.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // With maxLines of 1, a long label stays on a single line and cannot make the row
                // taller.
                Text(
                    label,
                    color    = L.bone,
                    fontSize = 13.sp,
                    modifier = Modifier.weight(1f).padding(end = 8.dp),
                    maxLines = 1,
                )
                // The track's weight of 1.2 against the label's 1 gives the bar slightly more than
                // half of the width left after the spacer and the fixed count column.
                Box(
                    Modifier
                        .weight(1.2f)
                        .height(10.dp)
                        .clip(RoundedCornerShape(3.dp))
                        .background(L.raised),
                ) {
                    // The fill is count divided by the top count, so the first row always fills
                    // its track. Example: with a top count of 4, a count of 2 fills half the
                    // track.
                    Box(
                        Modifier
                            .fillMaxHeight()
                            .fillMaxWidth(fraction = count.toFloat() / maxCount)
                            .clip(RoundedCornerShape(3.dp))
                            .background(L.threat),
                    )
                }
                Spacer(Modifier.width(8.dp))
                // The fixed width and monospace font keep the numbers aligned in one column across
                // rows.
                Text(
                    count.toString(),
                    color      = L.threat,
                    fontSize   = 13.sp,
                    modifier   = Modifier.width(32.dp),
                    fontWeight = FontWeight.Medium,
                    fontFamily = FontFamily.Monospace,
                )
            }
        }
    }
}

// ── Data-broker-linked SDKs card ─────────────────────────────────────────────
// Shows which of your apps embed an SDK whose company is flagged brokerLinked,
// grouped by tracker company. Each linked SDK is a capability signal — the app
// contains code that could support data brokerage, not proof it sells your data.
@Composable
fun DataBrokerCard(apps: List<ScoredApp>) {
    // Apps with at least one broker-linked tracker. This list's size is both the headline count
    // and the denominator for every proportion bar below.
    val brokerApps = apps.filter { app -> app.trackers.any { it.brokerLinked } }
    if (brokerApps.isEmpty()) return

    // Group by tracker company → list of apps. An app may appear in multiple groups.
    val byCompany = brokerApps
        .flatMap { app ->
            app.trackers
                .filter { it.brokerLinked }
                .map { it.company to app }
        }
        .groupBy(keySelector = { it.first }, valueTransform = { it.second })
        .mapValues { (_, list) -> list.distinctBy { it.pkg } }
        .entries.sortedByDescending { it.value.size }

    // Beyond the header and explanation, the card has one block per tracker company, ordered by
    // how many distinct apps use that company's SDKs.
    Column(
        Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(12.dp))
            .background(L.panel)
            .padding(18.dp),
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // This small rounded square acts as a threat-coloured dot beside the section title.
            Box(
                Modifier
                    .size(8.dp)
                    .clip(RoundedCornerShape(4.dp))
                    .background(L.threat),
            )
            Spacer(Modifier.width(8.dp))
            SectionLabel("data-broker-linked SDKs", color = L.threat)
        }
        Spacer(Modifier.height(4.dp))
        // The plural suffix is chosen from the count: a size of 1 reads as 1 app, and any other
        // size adds the s.
        Text(
            "${brokerApps.size} app${if (brokerApps.size == 1) "" else "s"} on this device embed an SDK " +
            "from a company whose business involves brokering or monetising user data. " +
            "Embedding the SDK does not prove this app sells your data — it means the capability is present. " +
            "Each affected app is listed below.",
            color      = L.mute,
            fontSize   = 13.sp,
            lineHeight = 18.sp,
        )
        Spacer(Modifier.height(16.dp))
        // Companies arrive sorted by distinct app count. distinctBy on pkg means an app embedding
        // several linked SDKs from the same company is counted and listed once for that company.
        byCompany.forEach { (company, affApps) ->
            Column(Modifier.padding(bottom = 14.dp)) {
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Text(
                        company,
                        color      = L.bone,
                        fontSize   = 14.sp,
                        modifier   = Modifier.weight(1f),
                        fontWeight = FontWeight.Medium,
                    )
                    // This is the number of distinct apps for this company after deduplication.
                    Text(
                        affApps.size.toString(),
                        color      = L.threat,
                        fontSize   = 14.sp,
                        fontWeight = FontWeight.Bold,
                        fontFamily = FontFamily.Monospace,
                    )
                }
                Spacer(Modifier.height(6.dp))
                // Proportion bar within the whole broker-linked set
                Row(
                    Modifier
                        .fillMaxWidth()
                        .height(6.dp)
                        .clip(RoundedCornerShape(3.dp))
                        .background(L.raised),
                ) {
                    // The fill is this company's app count over all broker-linked apps, clamped to
                    // at least 4% so tiny groups still show a sliver. Example: 1 of 30 apps gives
                    // 0.033, which becomes 0.04. Each group is a subset of brokerApps, so the
                    // ratio never exceeds 1.
                    Box(
                        Modifier
                            .fillMaxHeight()
                            .fillMaxWidth(
                                fraction = (affApps.size.toFloat() / brokerApps.size).coerceIn(0.04f, 1f),
                            )
                            .clip(RoundedCornerShape(3.dp))
                            .background(L.threat),
                    )
                }
                Spacer(Modifier.height(6.dp))
                // App names are joined with a middle dot. There is no maxLines limit, so a long
                // list wraps over several lines.
                Text(
                    affApps.joinToString(" · ") { it.name },
                    color      = L.dim,
                    fontSize   = 11.sp,
                    fontFamily = FontFamily.Monospace,
                    lineHeight = 15.sp,
                )
            }
        }
    }
}

// ── Risk distribution card ────────────────────────────────────────────────────
// App counts per risk band (High/Elevated/Moderate/Low), plus a horizontal bar
// chart of the 10 highest-scoring apps.
@Composable
fun RiskDistributionCard(apps: List<ScoredApp>) {
    // The labels must equal the riskBand strings exactly for the count lookup to find them. Apps
    // whose band matches none of these four are left out of the counts row.
    val bands = listOf(
        "High"     to L.threat,
        "Elevated" to L.threat.copy(alpha = 0.55f),
        "Moderate" to L.mute,
        "Low"      to L.dim,
    )
    // This maps each distinct riskBand value to the number of apps in that band.
    val bandCounts = apps.groupingBy { it.riskBand }.eachCount()
    // The ten highest scores, or fewer when the list is shorter. Ties keep their input order
    // because the sort is stable.
    val topApps  = apps.sortedByDescending { it.riskScore }.take(10)
    // The largest top score is the bar divisor. It is forced to at least 1, and defaults to 1 for
    // an empty list, so the division never uses zero. Example: scores 80 and 40 give fills of 1.0
    // and 0.5.
    val maxScore = topApps.maxOfOrNull { it.riskScore }?.coerceAtLeast(1) ?: 1

    Column(
        Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(12.dp))
            .background(L.panel)
            .padding(18.dp),
    ) {
        SectionLabel("risk distribution")
        Spacer(Modifier.height(14.dp))
        // Four equal-weight columns, one per band, in the order listed in bands.
        Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
            bands.forEach { (label, color) ->
                Column(
                    modifier            = Modifier.weight(1f),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    // A band with no apps has no map entry and shows 0.
                    Text(
                        (bandCounts[label] ?: 0).toString(),
                        color      = color,
                        fontSize   = 24.sp,
                        fontWeight = FontWeight.Bold,
                        fontFamily = FontFamily.Monospace,
                    )
                    Text(
                        label.lowercase(),
                        color    = L.dim,
                        fontSize = 11.sp,
                    )
                }
            }
        }
        Spacer(Modifier.height(20.dp))
        // With an empty app list, the heading below still shows but no rows follow.
        SectionLabel("top 10 by risk")
        Spacer(Modifier.height(10.dp))
        topApps.forEach { app ->
            Row(
                modifier          = Modifier.fillMaxWidth().padding(vertical = 4.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(
                    app.name,
                    color    = L.bone,
                    fontSize = 13.sp,
                    modifier = Modifier.weight(1f).padding(end = 8.dp),
                    maxLines = 1,
                )
                Box(
                    Modifier
                        .weight(1.3f)
                        .height(10.dp)
                        .clip(RoundedCornerShape(3.dp))
                        .background(L.raised),
                ) {
                    // The fill is score over the top score, so the first row is always full. Its
                    // colour comes from bandColor for the app's band, matching the score text to
                    // its right.
                    Box(
                        Modifier
                            .fillMaxHeight()
                            .fillMaxWidth(fraction = app.riskScore.toFloat() / maxScore)
                            .clip(RoundedCornerShape(3.dp))
                            .background(L.bandColor(app.riskBand)),
                    )
                }
                Spacer(Modifier.width(8.dp))
                // The fixed 28dp width keeps the score column aligned from row to row.
                Text(
                    app.riskScore.toString(),
                    color      = L.bandColor(app.riskBand),
                    fontSize   = 13.sp,
                    modifier   = Modifier.width(28.dp),
                    fontWeight = FontWeight.Medium,
                    fontFamily = FontFamily.Monospace,
                )
            }
        }
    }
}
