/*
 * Builds the header block that sits above the app list. From top to bottom it shows four summary
 * stat tiles, a band bar, a rescan button, three analysis cards and a search field. The search
 * text lives in the caller-owned query state, and the field writes to it on every keystroke. The
 * caller's list, shown, is used only for the count in the closing label.
 */
package com.prideria.lethe

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.prideria.lethe.ui.BandBar
import com.prideria.lethe.ui.DataBrokerCard
import com.prideria.lethe.ui.PermissionOverviewCard
import com.prideria.lethe.ui.RiskDistributionCard
import com.prideria.lethe.ui.SectionLabel
import com.prideria.lethe.ui.StatTile
import com.prideria.lethe.ui.ThemeColors

/**
 * Holds only caller-supplied values; nothing here computes or filters apps itself.
 */
internal class DashboardContent(
	private val counts: Map<String, Int>,
	private val response: ScoreResponse,
	private val onRescan: () -> Unit,
	private val shown: List<ScoredApp>,
	private val query: MutableState<String>,
) {

	@Composable
	operator fun invoke(item: LazyItemScope) {
		Column(Modifier.padding(start = 20.dp, end = 20.dp, top = 16.dp)) {
			// stat row
			Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
				// Each tile has weight 1f, so the four tiles split the row's width equally after
				// the 8 dp gaps.
				StatTile(response.summary.appsScanned.toString(), "apps", modifier = Modifier.weight(1f))
				StatTile(response.summary.trackerInstalls.toString(), "trackers", modifier = Modifier.weight(1f))
				StatTile(response.summary.distinctCompanies.toString(), "firms", modifier = Modifier.weight(1f))
				// The extra boolean is true only when at least one app is high risk; for example,
				// 3 gives true and 0 gives false.
				StatTile(response.summary.highRiskApps.toString(), "risky", response.summary.highRiskApps > 0, Modifier.weight(1f))
			}

			Spacer(Modifier.height(16.dp))
			// Receives the band counts unchanged, with appsScanned passed as the total.
			BandBar(counts, response.summary.appsScanned)
			Spacer(Modifier.height(16.dp))

			// rescan button
			Button(
				onClick = onRescan,
				modifier = Modifier.fillMaxWidth(),
				shape = RoundedCornerShape(4.dp),
				contentPadding = PaddingValues(vertical = 15.dp),
				colors = ButtonDefaults.buttonColors(containerColor = ThemeColors.panel, contentColor = ThemeColors.bone),
				border = BorderStroke(1.dp, ThemeColors.edge),
				content = ComposableSingletons.rescanButtonText,
			)
			// The three cards below read response.apps, the full scored list, so typing a query
			// leaves them unchanged.
			Spacer(Modifier.height(24.dp))
			// RiskDistrib
			RiskDistributionCard(response.apps)
			Spacer(Modifier.height(14.dp))
			// DataBroker
			DataBrokerCard(response.apps)
			Spacer(Modifier.height(14.dp))
			// PermissionOverview
			PermissionOverviewCard(response.apps)
			// Typing writes straight into query.value; because that is a MutableState, anything
			// reading it recomposes with the new text.
			Spacer(Modifier.height(24.dp))

			// search field
			OutlinedTextField(
				value = query.value,
				onValueChange = { query.value = it },
				placeholder = ComposableSingletons.searchPlaceholder,
				singleLine = true,
				shape = RoundedCornerShape(4.dp),
				colors = OutlinedTextFieldDefaults.colors(
					focusedTextColor = ThemeColors.bone,
					unfocusedTextColor = ThemeColors.bone,
					focusedBorderColor = ThemeColors.edge,
					unfocusedBorderColor = ThemeColors.edge,
					cursorColor = ThemeColors.bone,
				),
				modifier = Modifier.fillMaxWidth(),
			)
			Spacer(Modifier.height(12.dp))
			// The count comes from shown, not response.apps; for example, 12 matching apps out of
			// 40 prints "by risk · 12 shown".
			SectionLabel("by risk · ${shown.size} shown")
		}
	}
}
