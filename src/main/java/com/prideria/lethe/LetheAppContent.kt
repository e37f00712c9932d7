/*
 * Picks and draws the app's top-level screen from shared MutableState holders. The splash comes
 * first, then the detail of a selected app, otherwise a header over a view chosen by the scan
 * UiState. invoke reads these states, so Compose recomposes whenever one changes. The private
 * helpers only write to them, so each screen change happens by setting a state. Scans are started
 * through StartScanAction, startScan or StartScanAgainAction, all handed the same scope, prefs,
 * state, scanner and includeSystem.
 */
package com.prideria.lethe

import android.content.SharedPreferences
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import com.prideria.lethe.ui.SplashScreen
import kotlinx.coroutines.CoroutineScope

internal class LetheAppContent(
    private val showSplash: MutableState<Boolean>,
    private val selected: MutableState<ScoredApp?>,
    private val dark: Boolean,
    private val onToggleTheme: () -> Unit,
    private val scope: CoroutineScope,
    private val scanner: Scanner,
    private val prefs: SharedPreferences,
    private val state: MutableState<UiState>,
    private val includeSystem: MutableState<Boolean>,
) {

    @Composable
    operator fun invoke() {
        val app = selected.value
        val splash = showSplash.value

        // Branch order sets precedence: with showSplash true the splash hides everything, even a
        // selected app, and a selected app hides the scan views whatever the UiState is.
        when {
            splash -> SplashScreen { hideSplash(showSplash) }
            app != null -> AppDetail(app) { clearSelectedApp(selected) }
            else -> Column(Modifier.fillMaxSize()) {
                Header(dark, onToggleTheme)
                // Idle and Scanning both render AnalysisView; Idle passes null, while Scanning
                // passes s so the view can show progress.
                when (val s = state.value) {
                    is UiState.Idle -> AnalysisView(
                        null,
                        includeSystem.value,
                        { updateIncludeSystem(includeSystem, it) },
                        StartScanAction(scope, prefs, state, scanner, includeSystem)
                    )

                    is UiState.Scanning -> AnalysisView(
                        s,
                        includeSystem.value,
                        { updateIncludeSystemFromToggle(includeSystem, it) },
                        { startScan(scope, prefs, state, scanner, includeSystem) }
                    )

                    is UiState.Error -> ErrorView(s.msg, StartScanAgainAction(scope, prefs, state, scanner, includeSystem))

                    is UiState.Done -> Dashboard(
                        s.r,
                        { selectApp(selected, it) },
                        { resetToIdle(state) }
                    )
                }
            }
        }
    }

    private fun updateIncludeSystem(
        includeSystem: MutableState<Boolean>, value: Boolean
    ) {
        includeSystem.value = value
    }

    /**
     * includeSystem is left unchanged here, so the choice survives a return to Idle.
     */
    private fun resetToIdle(state: MutableState<UiState>) {
        state.value = UiState.Idle
    }

    /**
     * The scan state is not touched while detail is shown, so clearing the selection returns to
     * the same scan view.
     */
    private fun clearSelectedApp(selected: MutableState<ScoredApp?>) {
        selected.value = null
    }

    private fun hideSplash(showSplash: MutableState<Boolean>) {
        showSplash.value = false
    }

    private fun selectApp(selected: MutableState<ScoredApp?>, app: ScoredApp) {
        selected.value = app
    }

    private fun updateIncludeSystemFromToggle(include: MutableState<Boolean>, value: Boolean) {
        include.value = value
    }
}
