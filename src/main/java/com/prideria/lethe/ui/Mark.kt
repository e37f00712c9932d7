package com.prideria.lethe.ui

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * The brand mark: three signal bars — ink / threat / ink — drawn natively so it stays crisp at
 * any size and needs no bundled image.
 */
@Composable
fun LetheMark(size: Dp = 28.dp) {
    val ic = ThemeColors.ink
    val tc = ThemeColors.threat
    Box(Modifier.size(size), contentAlignment = Alignment.Center) {
        Canvas(Modifier.size(size)) {
            // Width alone sets the scale, since the Box and Canvas are both square. A 44 px canvas
            // gives s = 1.
            val s = this.size.width / 44f // source space: 44 units, scaled to the target px
            fun bar(cy: Float, w: Float, c: Color) {
                val h = 2.6f * s
                // A corner radius of half the height fully rounds the bar ends.
                drawRoundRect(c, Offset(2f * s, cy * s - h / 2), Size(w * s, h), cornerRadius = CornerRadius(h / 2))
                // Two fading dots sit 3.5 and 7.5 units past the bar's right end at 2 + w.
                drawCircle(c, 1.3f * s, Offset((2f + w + 3.5f) * s, cy * s), alpha = 0.6f)
                drawCircle(c, 0.9f * s, Offset((2f + w + 7.5f) * s, cy * s), alpha = 0.3f)
            }
            bar(9f, 20f, ic)
            bar(22f, 13f, tc)
            bar(35f, 8f, ic)
        }
    }
}
