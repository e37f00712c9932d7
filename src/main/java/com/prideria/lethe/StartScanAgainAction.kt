/*
 * Another no-argument callable for starting a scan; it forwards the same five captured values to
 * startScan, just as StartScanAction does.
 */
package com.prideria.lethe

import android.content.SharedPreferences
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

internal class StartScanAgainAction(
	private val scope: CoroutineScope,
	private val prefs: SharedPreferences,
	private val state: MutableState<UiState>,
	private val scanner: Scanner,
	private val includeSystem: MutableState<Boolean>,
) : () -> Unit {
	/**
	 * Every call forwards identical arguments to startScan.
	 */
	override operator fun invoke() = startScan(scope, prefs, state, scanner, includeSystem)
}
