// Compile stand-in for the library's DrawLayer and helpers; not the real library.
package ui.graphics

import android.graphics.Matrix
import android.graphics.Outline
import android.view.RenderNode
import drawing.Canvas2
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection

interface SceneState

interface DrawLayer {
    fun recordContent(density: Density, layoutDirection: LayoutDirection, sceneState: SceneState, block: (Any?) -> Any?)
    val isValid: Boolean
    fun setOutline(outline: Outline?)
    fun discardDisplayList()
    fun setAlpha(alpha: Float)
    fun setScaleX(scaleX: Float)
    fun setScaleY(scaleY: Float)
    fun setTranslationX(translationX: Float)
    fun setTranslationY(translationY: Float)
    fun setAmbientShadowColor(ambientShadowColor: Long)
    fun setSpotShadowColor(spotShadowColor: Long)
    fun setElevation(elevation: Float)
    fun setRotationX(rotationX: Float)
    fun setRotationY(rotationY: Float)
    fun setRotation(rotation: Float)
    fun setCameraDistance(distance: Float)
    fun drawToCanvas(canvas: Canvas2)
    fun setCompositingStrategy(strategy: Int)
    fun getCompositingStrategy(): Int
    fun getDefaultStrategy(): Int
    fun getAlpha(): Float
    fun getScaleX(): Float
    fun getScaleY(): Float
    fun getTranslationX(): Float
    fun getTranslationY(): Float
    fun getAmbientShadowColor(): Long
    fun getSpotShadowColor(): Long
    fun getElevation(): Float
    fun getRotationX(): Float
    fun getRotationY(): Float
    fun getRotation(): Float
    fun getCameraDistance(): Float
    fun getMatrix(): Matrix
    fun isClipEnabled(): Boolean
    fun setClipEnabled(enabled: Boolean)
    fun setPosition(x: Int, y: Int, size: Long)
    fun setPivot(pivot: Long)
    fun finishLayer()
}

/**
 * Each function here calls error(), which throws IllegalStateException, so any call fails, unlike
 * the library's versions. Code can compile against this stub but cannot run through it.
 */
object RenderNodeApi28 {
    fun getAmbientShadowColor(node: RenderNode): Int = error("stand-in")
    fun setAmbientShadowColor(node: RenderNode, color: Int) { error("stand-in") }
    fun getSpotShadowColor(node: RenderNode): Int = error("stand-in")
    fun setSpotShadowColor(node: RenderNode, color: Int) { error("stand-in") }
}

object RenderNodeCompat {
    fun discardDisplayList(node: RenderNode) { error("stand-in") }
}
