package com.prideria.lethe

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal suspend fun CoroutineScope.scanInstalledApps(
    scanner: Scanner, includeSystem: MutableState<Boolean>,
    state: MutableState<UiState>
): ScoreResponse {
    // Signatures are fetched once and shared by every app's scan.
    val sigs = Api.fetchTrackerSignatures()
    val apps = scanner.installedApps(includeSystem.value)
    return Api.submitReport(
        apps.mapIndexedNotNull { i, app ->
            // Progress is published on the main thread while scanning continues here.
            launch(Dispatchers.Main) {
                // Progress counts from one: the third of 10 apps shows 3 of 10.
                state.value = UiState.Scanning(i + 1, apps.size, app.packageName)
            }
            // Apps that fail to scan are left out of the report.
            runCatching { scanner.scanApp(app, sigs) }.getOrNull()
        }
    )
}
