// Compile stand-in for the library's ToggleButton (compiled form); not the real library.
package controls

import androidx.compose.runtime.Composer

fun ToggleButton(flag: Boolean, action: () -> Any?, composer: Composer, changed: Int): Unit = error("stand-in")
