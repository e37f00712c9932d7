// Compile stand-in for the library's offset helpers; not the real library.
package offsets

val Long.x: Float get() = error("stand-in")
val Long.y: Float get() = error("stand-in")
