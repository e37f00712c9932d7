package com.prideria.lethe.ui

import androidx.compose.ui.graphics.Color

/** The colour roles of the current theme, read by the UI through LocalPalette. */
data class Palette(
    val bg: Color,
    val panel: Color,
    val raised: Color,
    val edge: Color,
    val ink: Color,
    val mute: Color,
    val dim: Color,
    val threat: Color,
    val threatStrong: Color,
)
