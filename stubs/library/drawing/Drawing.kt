// Compile stand-in for the library's drawing API; not the real library.
package drawing

import android.graphics.Canvas

interface Canvas2 {
    var hostCanvas: Canvas
    fun save()
    fun restore()
}

interface CanvasSource {
    val canvas: Canvas2
}

object RenderDefaults {
    val fillColor: Long get() = error("stand-in")
    val stability: Int get() = error("stand-in")
}

fun defaultShadowColor(): Long = error("stand-in")

fun Int.matchesMode(mode: Int): Boolean = error("stand-in")

val Canvas2.nativeCanvas: Canvas get() = error("stand-in")

fun Long.toArgb(): Int = error("stand-in")
