// Compile stand-in for the library's runtime helper; not the real library.
package runtime

object ChangeFlags {
    fun update(flags: Int): Int = error("stand-in")
}
