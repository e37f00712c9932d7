// Compile stand-in for the hidden android.view.RenderNode and DisplayListCanvas; not the platform's.
package android.view

import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Outline
import android.graphics.Paint

interface RenderNode {
    var alpha: Float
    var scaleX: Float
    var scaleY: Float
    var translationX: Float
    var translationY: Float
    var elevation: Float
    var rotation: Float
    var rotationX: Float
    var rotationY: Float
    var cameraDistance: Float
    var pivotX: Float
    var pivotY: Float
    var clipToOutline: Boolean
    val isValid: Boolean
    fun setClipToBounds(clip: Boolean)
    fun setLeftTopRightBottom(left: Int, top: Int, right: Int, bottom: Int)
    fun offsetLeftAndRight(offset: Int)
    fun offsetTopAndBottom(offset: Int)
    fun setLayerType(type: Int)
    fun setLayerPaint(paint: Paint?)
    fun hasOverlappingRendering(): Boolean
    fun setHasOverlappingRendering(overlapping: Boolean)
    fun setOutline(outline: Outline?)
    fun getMatrix(matrix: Matrix)
    fun start(width: Int, height: Int): DisplayListCanvas
    fun end(canvas: DisplayListCanvas)

    companion object {
        // Throws IllegalStateException here; the platform's hidden RenderNode.create returns a new
        // node for the given name and view.
        fun create(name: String, view: View?): RenderNode = error("stand-in")
    }
}

abstract class DisplayListCanvas : Canvas() {
    abstract fun drawRenderNode(node: RenderNode)
}
