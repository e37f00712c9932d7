package com.prideria.lethe

import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import com.prideria.lethe.ui.LocalPalette
import com.prideria.lethe.ui.darkPalette
import com.prideria.lethe.ui.lightPalette

// Provides the Scanner down the Composable tree.
val LocalScanner = staticCompositionLocalOf<Scanner> { error("No Scanner provided") }

/**
 * Theme-aware MainActivity.
 * It manages the theme state for the entire application.
 */
class MainActivity : ComponentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContent {
            // 1. Get the context and shared preferences to save the theme choice.
            val context = LocalContext.current
            // The "theme" key read below lives in this "lethe" file, and MainContent gets the same
            // prefs object, so both sides must use this file name.
            val prefs = context.getSharedPreferences("lethe", Context.MODE_PRIVATE)

            // 2. Detect if the system is currently in "dark mode".
            val isSystemInDarkMode = (LocalConfiguration.current.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES

            // 3. This is the master state for our theme. It's `true` if dark mode is active.
            //  - It defaults to the user's saved preference.
            //  - If no preference is saved, it defaults to the system setting.
            var isDarkMode by rememberSaveable {
                // Any saved "theme" value other than "dark" means light, and only a missing key
                // falls back to the system setting. Because rememberSaveable keeps this across
                // recreation, a later system dark-mode switch does not change an already chosen
                // theme.
                mutableStateOf(prefs.getString("theme", null)?.let { it == "dark" } ?: isSystemInDarkMode)
            }

            // 4. Select the right color palette.
            val palette = if (isDarkMode) darkPalette else lightPalette

            // 5. `CompositionLocalProvider` "provides" the `palette` object to any composable
            // that asks for `LocalPalette.current` anywhere in the app.
            CompositionLocalProvider(LocalPalette provides palette, LocalScanner provides Scanner(applicationContext)) {
                // MainContent only gets the current boolean, not the state holder.
                MainContent(
                    activity = this@MainActivity,
                    isDarkState = isDarkMode,
                    prefs = prefs
                )
            }
        }
    }
}
