// Compile stand-in for the library's draw scopes; not the real library.
package scope

import drawing.Canvas2
import ui.graphics.SceneState
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection

interface DrawSurface {
    fun drawBackground(color: Long)
}

interface DrawHost {
    val parameters: Parameters

    interface Parameters {
        var density: Density
        var layoutDirection: LayoutDirection
        var canvas: Canvas2
        var size: Long
        var graphicsLayer: SceneState
    }
}
