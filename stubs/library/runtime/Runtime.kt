// Compile stand-in for the library's runtime types; not the real library.
package runtime

typealias UiComposer = androidx.compose.runtime.Composer

object ChangeFlags {
    fun update(flags: Int): Int = error("stand-in")
}
