// Compile stand-in for the library's ToggleButton (compiled form); not the real library.
package controls

import callbacks.Action
import runtime.UiComposer

fun ToggleButton(flag: Boolean, action: Action, composer: UiComposer, changed: Int): Unit = error("stand-in")
