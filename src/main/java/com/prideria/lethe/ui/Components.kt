/*
 * Small Compose pieces that draw scores, counts and headings using colours from ThemeColors, each
 * built only from its own arguments with no shared state. Band names are looked up either through
 * ThemeColors.bandColor or through a fixed tint table keyed by the exact strings Low, Moderate,
 * Elevated and High. Any other spelling falls back to the dim colour in the bar or is simply never
 * drawn.
 */
package com.prideria.lethe.ui

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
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
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
fun RiskChip(score: Int, band: String) {
    val color = ThemeColors.bandColor(band)
    // The border takes the threat colour only when the band colour equals ThemeColors.threat
    // exactly; every other band gets the edge colour.
    Row(
        modifier = Modifier
            .clip(RoundedCornerShape(3.dp))
            .border(
                BorderStroke(1.dp, if (color == ThemeColors.threat) ThemeColors.threat else ThemeColors.edge),
                RoundedCornerShape(3.dp)
            )
            .padding(horizontal = 8.dp, vertical = 3.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The score is printed as given, with no clamping or range check.
        Text(score.toString(), color = color, fontSize = 17.sp, fontFamily = FontFamily.Monospace)
        Spacer(Modifier.size(6.dp))
        Text(
            band.uppercase(),
            color = color,
            fontSize = 11.sp,
            letterSpacing = 1.sp,
        )
    }
}

@Composable
fun StatTile(value: String, label: String, highlight: Boolean = false, modifier: Modifier = Modifier) {
    // The caller's modifier comes first in the chain, so a weight or width passed in sizes the
    // whole tile, clip, border and padding included.
    Column(
        modifier = modifier
            .clip(RoundedCornerShape(4.dp))
            .background(ThemeColors.panel)
            .border(BorderStroke(1.dp, ThemeColors.edge), RoundedCornerShape(4.dp))
            .padding(horizontal = 12.dp, vertical = 14.dp),
    ) {
        // With highlight set the value switches to the threat colour; a value too long for one
        // line is cut off rather than wrapped.
        Text(
            value,
            color = if (highlight) ThemeColors.threat else ThemeColors.bone,
            fontSize = 24.sp,
            fontWeight = FontWeight.Normal,
            fontFamily = FontFamily.Monospace,
            maxLines = 1,
        )
        Spacer(Modifier.height(2.dp))
        // softWrap off plus one line keeps every label a single row, so tiles side by side stay
        // level.
        Text(
            label.uppercase(),
            color = ThemeColors.dim,
            fontSize = 10.sp,
            letterSpacing = 0.3.sp,
            softWrap = false,
            maxLines = 1,
        )
    }
}

@Composable
fun BandBar(counts: Map<String, Int>, level: Int) {
    // A level of exactly zero draws nothing at all; any other level, negative included, draws the
    // bar.
    if (level == 0) return
    val bands = listOf("Low", "Moderate", "Elevated", "High")
    // proportional bar of the non-empty bands, followed by a count legend
    val tint = mapOf(
        "Low" to ThemeColors.dim,
        "Moderate" to ThemeColors.mute,
        "Elevated" to ThemeColors.threat.copy(alpha = 0.55f),
        "High" to ThemeColors.threat,
    )
    Column(modifier = Modifier) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(8.dp)
                .clip(RoundedCornerShape(2.dp))
                .background(ThemeColors.panel)
        ) {
            // Each non-empty band gets width in proportion to its count, so Low 3 and High 1 split
            // the track three quarters to one quarter. Zero counts are skipped because a weight
            // must be positive. With all counts zero, only the empty panel track shows.
            bands.forEach { b ->
                val n = counts[b] ?: 0
                if (n > 0) Box(
                    modifier = Modifier
                        .weight(n.toFloat())
                        .fillMaxHeight()
                        .background(tint[b] ?: ThemeColors.dim)
                )
            }
        }
        Spacer(Modifier.height(6.dp))
        // The legend walks the same bands in the same order and skips zeros, so each entry, such
        // as "low 3", lines up with a segment above it.
        Row(horizontalArrangement = Arrangement.spacedBy(12.dp), modifier = Modifier.fillMaxWidth()) {
            bands.forEach { b ->
                val n = counts[b] ?: 0
                if (n > 0) Text(
                    "${b.lowercase()} $n",
                    color = tint[b] ?: ThemeColors.dim,
                    fontSize = 12.sp,
                    fontFamily = FontFamily.Monospace,
                )
            }
        }
    }
}

@Composable
fun SectionLabel(text: String, color: Color? = null) {
    // With no colour given, the label is drawn in the dim colour.
    Text(
        text = text.uppercase(),
        color = color ?: ThemeColors.dim,
        fontSize = 12.sp,
        fontWeight = FontWeight.Light,
        letterSpacing = 1.5.sp,
    )
}
