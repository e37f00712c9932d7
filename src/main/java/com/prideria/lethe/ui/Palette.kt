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
) {
    companion object {
        /** For ThemeKt.java, which holds the colours as packed longs (javac can't call the constructor). */
        @JvmStatic
        fun of(
            bg: Long, panel: Long, raised: Long, edge: Long, ink: Long,
            mute: Long, dim: Long, threat: Long, threatStrong: Long,
        ) = Palette(
            Color(bg.toULong()), Color(panel.toULong()), Color(raised.toULong()), Color(edge.toULong()), Color(ink.toULong()),
            Color(mute.toULong()), Color(dim.toULong()), Color(threat.toULong()), Color(threatStrong.toULong()),
        )
    }
}
