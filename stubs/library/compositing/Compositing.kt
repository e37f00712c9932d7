// Compile stand-in for the library's compositing helper; not the real library.
package compositing

fun Int.isStrategy(strategy: Int): Boolean = error("stand-in")
