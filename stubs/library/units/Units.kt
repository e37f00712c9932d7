// Compile stand-in for the library's unit helpers; not the real library.
package units

val Long.width: Int get() = error("stand-in")
val Long.height: Int get() = error("stand-in")

fun sizeEquals(a: Long, b: Long): Boolean = error("stand-in")
