/*
 * Shows the brand mark, the wordmark and a centred description in one column whose opacity is
 * driven by a single Animatable. The animation runs inside a LaunchedEffect: fade in over 650 ms,
 * hold for 2000 ms, fade out over 350 ms, then call onDone. Each step suspends until it finishes,
 * so the order is strict.
 */
package com.prideria.lethe.ui

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.delay

/** App splash: the brand mark, the "LETHE" wordmark and a one-line definition. Fades in, holds
 *  for two seconds, fades out, then calls `onDone`. */
@Composable
fun SplashScreen(onDone: () -> Unit) {
    // remember keeps the same Animatable across recompositions, and starting at 0f makes the first
    // frame fully transparent.
    val alpha = remember { Animatable(0f) }
    // Keyed on Unit, the sequence starts once when the splash enters composition. Leaving
    // composition cancels the coroutine, so onDone is then never called.
    LaunchedEffect(Unit) {
        alpha.animateTo(1f, tween(650))
        delay(2000)
        alpha.animateTo(0f, tween(350))
        // This is reached only after the fade-out completes, about 3000 ms after start (650 + 2000
        // + 350).
        onDone()
    }
    // The alpha modifier covers the whole column, so the mark and both texts fade together.
    Column(
        modifier = Modifier.fillMaxSize().padding(40.dp).alpha(alpha.value),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        LetheMark(64.dp)
        Spacer(Modifier.height(20.dp))
        Text("LETHE", color = ThemeColors.bone, fontSize = 26.sp, fontWeight = FontWeight.Bold, letterSpacing = 4.sp)
        Spacer(Modifier.height(22.dp))
        Text(
            "Lethe was one of the five rivers of the Underworld — the river of oblivion. " +
                "Souls who drank from its waters lost all memory of their earthly life before rebirth. " +
                "Lethe is that erasure: the record your apps were never supposed to keep.",
            color = ThemeColors.mute,
            fontSize = 14.sp,
            textAlign = TextAlign.Center,
            lineHeight = 21.sp,
        )
    }
}
