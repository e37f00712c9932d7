/*
 * Models the screen as idle, scanning with progress counts, holding a result, or failed.
 */
package com.prideria.lethe

sealed interface UiState {
    data object Idle : UiState
    data class Scanning(val done: Int, val total: Int, val current: String) : UiState
    data class Done(val r: ScoreResponse) : UiState
    data class Error(val msg: String) : UiState
}
