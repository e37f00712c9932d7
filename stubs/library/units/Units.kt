// Compile stand-in for the library's unit helpers; not the real library.
package units

typealias LayoutDir = androidx.compose.ui.unit.LayoutDirection
typealias ScreenDensity = androidx.compose.ui.unit.Density

val Long.width: Int get() = error("stand-in")
val Long.height: Int get() = error("stand-in")

fun sizeEquals(a: Long, b: Long): Boolean = error("stand-in")
