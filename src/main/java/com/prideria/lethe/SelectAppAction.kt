package com.prideria.lethe

/** Per-instance row tap (item capture; row reuse happens under contentType). */
internal class SelectAppAction(private val onSelect: (ScoredApp) -> Unit, private val app: ScoredApp) : () -> Unit {
	/**
	 * The app is fixed at construction, so each tap reports its own row.
	 */
	override operator fun invoke() = onSelect(app)
}
