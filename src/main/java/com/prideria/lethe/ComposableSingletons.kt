/*
 * Holds fixed composable lambdas as values: button labels, a search placeholder and a spacer at
 * the end of a list. Each lambda is built once, so the same instance is passed on every
 * recomposition.
 */
package com.prideria.lethe

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.prideria.lethe.ui.ThemeColors

internal object ComposableSingletons {
    /**
     * The RowScope receiver lets this lambda be passed to slots that expect row content, such as
     * button content.
     */
    internal val scanButtonText: @Composable RowScope.() -> Unit = @Composable {
            Text("SCAN THIS DEVICE", fontWeight = FontWeight.Bold, letterSpacing = 1.sp)
        }

    internal val retryButtonText: @Composable RowScope.() -> Unit = @Composable {
            Text("RETRY", letterSpacing = 1.sp)
        }

    internal val rescanButtonText: @Composable RowScope.() -> Unit = @Composable {
            Text("RESCAN DEVICE", fontSize = 15.sp, fontWeight = FontWeight.Bold, letterSpacing = 0.5.sp)
        }

    internal val searchPlaceholder: @Composable () -> Unit = @Composable {
            Text("filter by app, tracker, or company", color = ThemeColors.dim, fontSize = 15.sp)
        }

    /**
     * The LazyItemScope receiver fits a lazy list item; it adds 24dp of empty space after the last
     * entry.
     */
    internal val listEndSpacer: @Composable LazyItemScope.() -> Unit = @Composable {
            Spacer(Modifier.height(24.dp))
        }

}
