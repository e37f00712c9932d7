/*
 * Draws the lazy-list row at an index by pairing that index's ScoredApp with a remembered tap
 * action and passing both to AppRow.
 */
package com.prideria.lethe

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

/** Per-item content: one app row per item. */
internal class AppItemContent(
	private val items: List<ScoredApp>,
	private val onSelect: (ScoredApp) -> Unit,
) {

	@Composable
	operator fun invoke(scope: LazyItemScope, index: Int) {
		val app = items[index]
		// The action is rebuilt only when onSelect or app changes, so AppRow keeps the same action
		// object across recompositions.
		val action = remember(onSelect, app) { SelectAppAction(onSelect, app) }

		AppRow(app, action)
	}
}
