/*
 * Wraps the start of a scan as a no-argument callable that forwards its five captured values to
 * startScan.
 */
package com.prideria.lethe

import android.content.SharedPreferences
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

internal class StartScanAction(
	private val scope: CoroutineScope,
	private val prefs: SharedPreferences,
	private val state: MutableState<UiState>,
	private val scanner: Scanner,
	private val includeSystem: MutableState<Boolean>,
) : () -> Unit {
	/**
	 * The same captured values are passed again on every call.
	 */
	override operator fun invoke() = startScan(scope, prefs, state, scanner, includeSystem)
}
