/*
 * Exposes the palettes held in ThemeKt under Kotlin names. ThemeColors reads each colour role from
 * LocalPalette.current, so any composable gets the colours of whichever Palette is provided above
 * it. Its getters are @Composable and can only be read during composition.
 */
package com.prideria.lethe.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.ui.graphics.Color

// ThemeKt.java holds the palettes; these are the names the Kotlin files read them by.
val LocalPalette: ProvidableCompositionLocal<Palette> get() = ThemeKt.getLocalPalette()
/**
 * These getters have no backing field, so every read calls into ThemeKt again.
 */
val lightPalette: Palette get() = ThemeKt.getLightPalette()
val darkPalette: Palette get() = ThemeKt.getDarkPalette()

object ThemeColors {
    val bg: Color @Composable get() = LocalPalette.current.bg
    val panel: Color @Composable get() = LocalPalette.current.panel
    val raised: Color @Composable get() = LocalPalette.current.raised
    val edge: Color @Composable get() = LocalPalette.current.edge
    val bone: Color @Composable get() = LocalPalette.current.ink // same colour as ink: primary text
    val ink: Color @Composable get() = LocalPalette.current.ink
    val mute: Color @Composable get() = LocalPalette.current.mute
    val dim: Color @Composable get() = LocalPalette.current.dim
    val threat: Color @Composable get() = LocalPalette.current.threat
    val threatStrong: Color @Composable get() = LocalPalette.current.threatStrong

    // Only the exact strings "High" and "Elevated" map to threat. Any other value, including
    // "high" or an empty string, maps to mute.
    @Composable
    fun bandColor(band: String): Color = when (band) {
        "High", "Elevated" -> threat
        else -> mute
    }
}
