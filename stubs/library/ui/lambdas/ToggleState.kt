// Compile stand-in for the library's ToggleState; not the real library.
package ui.lambdas

class ToggleState {
    var state: Boolean = false
    var onChange: (() -> Any?)? = null
}
