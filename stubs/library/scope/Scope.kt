// Compile stand-in for the library's draw scopes; not the real library.
package scope

import drawing.Canvas2
import ui.graphics.SceneState
import units.LayoutDir
import units.ScreenDensity

interface DrawSurface {
    fun drawBackground(color: Long)
}

interface DrawHost {
    val parameters: Parameters

    interface Parameters {
        var density: ScreenDensity
        var layoutDirection: LayoutDir
        var canvas: Canvas2
        var size: Long
        var graphicsLayer: SceneState
    }
}
