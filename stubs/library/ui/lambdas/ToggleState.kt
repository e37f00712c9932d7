// Compile stand-in for the library's ToggleState; not the real library.
package ui.lambdas

import callbacks.Action

class ToggleState {
    var state: Boolean = false
    var onChange: Action? = null
}
