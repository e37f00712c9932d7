// Compile stand-in for the library's geometry helpers; not the real library.
package geometry

fun Long.isUnspecified(): Boolean = error("stand-in")

fun Long.toSize(): Long = error("stand-in")
