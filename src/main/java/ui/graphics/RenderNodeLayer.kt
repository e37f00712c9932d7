package ui.graphics

import android.graphics.Matrix
import android.graphics.Outline
import android.os.Build
import android.view.DisplayListCanvas
import android.view.RenderNode
import android.view.View
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection
import compositing.isStrategy
import drawing.Canvas2
import drawing.CanvasSource
import drawing.RenderDefaults
import drawing.defaultShadowColor
import drawing.matchesMode
import drawing.nativeCanvas
import drawing.toArgb
import geometry.isUnspecified
import geometry.toSize
import offsets.x
import offsets.y
import scope.DrawHost
import units.height
import units.sizeEquals
import units.width
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Every setter writes both a field and the node, so the getters return the last value set without
 * reading it back from the node.
 */
class RenderNodeLayer(
    view: View?,
    @JvmField val canvasHolder: CanvasSource,
    @JvmField val drawParams: DrawHost
) : DrawLayer {
    @JvmField val renderNode: RenderNode = RenderNode.create("Compose", view)
    /**
     * Packed width and height. It starts at zero, so a centred pivot is 0,0 until setPosition
     * gives it a size.
     */
    @JvmField var size: Long = 0L

    /**
     * When true, setPosition moves the pivot to the centre each time the size changes.
     */
    @JvmField var pivotCentered: Boolean = false

    @JvmField var alpha: Float = 1.0f

    @JvmField var translationX: Float = 0f

    @JvmField var scaleX: Float = 1.0f

    @JvmField var scaleY: Float = 1.0f

    @JvmField var translationY: Float = 0f

    @JvmField var ambientShadowColor: Long = defaultShadowColor()

    @JvmField var spotShadowColor: Long = defaultShadowColor()

    @JvmField var elevation: Float = 0f

    @JvmField var rotationX: Float = 0f

    @JvmField var rotationY: Float = 0f

    @JvmField var rotation: Float = 0f

    @JvmField var cameraDistance: Float = 8.0f

    @JvmField var clipEnabled = false

    @JvmField var hasOutline = false

    @JvmField var clipToOutlineApplied = false

    @JvmField var clipToBoundsApplied = false

    @JvmField var matrix: Matrix? = null

    @JvmField var compositingStrategy: Int = 0

    @JvmField val defaultStrategy = 3

    init {
        // Touch every property once on the first layer created.
        if (sNeedsInit.getAndSet(false)) {
            renderNode.scaleX = renderNode.scaleX
            renderNode.scaleY = renderNode.scaleY
            renderNode.translationX = renderNode.translationX
            renderNode.translationY = renderNode.translationY
            renderNode.elevation = renderNode.elevation
            renderNode.rotation = renderNode.rotation
            renderNode.rotationX = renderNode.rotationX
            renderNode.rotationY = renderNode.rotationY
            renderNode.cameraDistance = renderNode.cameraDistance
            renderNode.pivotX = renderNode.pivotX
            renderNode.pivotY = renderNode.pivotY
            renderNode.clipToOutline = renderNode.clipToOutline
            renderNode.setClipToBounds(false)
            renderNode.alpha = renderNode.alpha
            renderNode.isValid
            renderNode.setLeftTopRightBottom(0, 0, 0, 0)
            renderNode.offsetLeftAndRight(0)
            renderNode.offsetTopAndBottom(0)
            // The shadow colour accessors exist only from API 28.
            if (Build.VERSION.SDK_INT >= 28) {
                RenderNodeApi28.setAmbientShadowColor(renderNode, RenderNodeApi28.getAmbientShadowColor(renderNode))
                RenderNodeApi28.setSpotShadowColor(renderNode, RenderNodeApi28.getSpotShadowColor(renderNode))
            }
            RenderNodeCompat.discardDisplayList(renderNode)
            renderNode.setLayerType(View.LAYER_TYPE_NONE)
            renderNode.setHasOverlappingRendering(renderNode.hasOverlappingRendering())
        }
        // The node starts with bounds clipping off, matching clipToBoundsApplied=false, so
        // updateClip's change checks start from the node's real state.
        renderNode.setClipToBounds(false)
        compositingStrategy = 0
        applyCompositingStrategy(compositingStrategy)
        @Suppress("UNUSED_VARIABLE")
        val stability = RenderDefaults.stability
    }

    // Strategy 1 forces a hardware layer; 2 draws without overlapping rendering.
    fun applyCompositingStrategy(strategy: Int) {
        if (strategy.isStrategy(1)) {
            renderNode.setLayerType(View.LAYER_TYPE_HARDWARE)
            renderNode.setLayerPaint(null)
            renderNode.setHasOverlappingRendering(true)
        } else if (strategy.isStrategy(2)) {
            renderNode.setLayerType(View.LAYER_TYPE_NONE)
            renderNode.setLayerPaint(null)
            renderNode.setHasOverlappingRendering(false)
        } else {
            renderNode.setLayerType(View.LAYER_TYPE_NONE)
            renderNode.setLayerPaint(null)
            renderNode.setHasOverlappingRendering(true)
        }
    }

    fun updateClip() {
        // Outline and bounds clipping never apply together: with clipping on, an outline takes
        // precedence and bounds are used only without one.
        val shouldClipOutline = clipEnabled && hasOutline
        val shouldClipBounds = clipEnabled && !hasOutline

        // The node is touched only on change. The Applied flags must mirror the node, so node
        // clipping must not be set anywhere else.
        if (shouldClipBounds != clipToBoundsApplied) {
            clipToBoundsApplied = shouldClipBounds
            renderNode.setClipToBounds(shouldClipBounds)
        }

        if (shouldClipOutline != clipToOutlineApplied) {
            clipToOutlineApplied = shouldClipOutline
            renderNode.clipToOutline = shouldClipOutline
        }
    }

    override fun recordContent(
        density: Density,
        layoutDirection: LayoutDirection,
        sceneState: SceneState,
        block: (Any?) -> Any?
    ) {
        // end sits in the outer finally, so the display list is closed even if the block throws.
        val canvas = renderNode.start(size.width, size.height)
        try {
            val androidCanvas = canvasHolder.canvas.hostCanvas
            // The shared canvas wrapper draws into the recording canvas until the original host
            // canvas is put back after the block.
            canvasHolder.canvas.hostCanvas = canvas
            val canvasWrapper = canvasHolder.canvas
            // The five draw parameters are saved here and restored in finally, so the shared
            // DrawHost looks unchanged to later callers even if the block throws.
            val startDensity = drawParams.parameters.density
            val startLayout = drawParams.parameters.layoutDirection
            val startCanvas = drawParams.parameters.canvas
            val targetSizeBeforeBlock = drawParams.parameters.size
            val startGraphicsLayer = drawParams.parameters.graphicsLayer
            val parameters = drawParams.parameters
            parameters.density = density
            parameters.layoutDirection = layoutDirection
            parameters.canvas = canvasWrapper
            parameters.size = size.toSize()
            parameters.graphicsLayer = sceneState
            // Any clip or transform the block leaves on the canvas is undone by the matching
            // restore.
            canvasWrapper.save()
            try {
                block.invoke(drawParams)
            } finally {
                canvasWrapper.restore()
                val restored = drawParams.parameters
                restored.density = startDensity
                restored.layoutDirection = startLayout
                restored.canvas = startCanvas
                restored.size = targetSizeBeforeBlock
                restored.graphicsLayer = startGraphicsLayer
            }
            canvasHolder.canvas.hostCanvas = androidCanvas
        } finally {
            renderNode.end(canvas)
        }
    }

    override val isValid: Boolean
        get() = renderNode.isValid

    override fun setOutline(outline: Outline?) {
        renderNode.setOutline(outline)
        // A null outline drops clipping back to bounds when clipping is enabled.
        hasOutline = outline != null
        updateClip()
    }

    override fun discardDisplayList() {
        RenderNodeCompat.discardDisplayList(renderNode)
    }

    override fun setAlpha(alpha: Float) {
        this.alpha = alpha
        renderNode.alpha = alpha
    }

    override fun setScaleX(scaleX: Float) {
        this.scaleX = scaleX
        renderNode.scaleX = scaleX
    }

    override fun setScaleY(scaleY: Float) {
        this.scaleY = scaleY
        renderNode.scaleY = scaleY
    }

    override fun setTranslationX(translationX: Float) {
        this.translationX = translationX
        renderNode.translationX = translationX
    }

    override fun setTranslationY(translationY: Float) {
        this.translationY = translationY
        renderNode.translationY = translationY
    }

    override fun setAmbientShadowColor(ambientShadowColor: Long) {
        // Below API 28 the call is ignored and the stored colour keeps its earlier value.
        if (Build.VERSION.SDK_INT < 28) return
        this.ambientShadowColor = ambientShadowColor
        RenderNodeApi28.setAmbientShadowColor(renderNode, ambientShadowColor.toArgb())
    }

    override fun setSpotShadowColor(spotShadowColor: Long) {
        if (Build.VERSION.SDK_INT < 28) return
        this.spotShadowColor = spotShadowColor
        RenderNodeApi28.setSpotShadowColor(renderNode, spotShadowColor.toArgb())
    }

    override fun setElevation(elevation: Float) {
        this.elevation = elevation
        renderNode.elevation = elevation
    }

    override fun setRotationX(rotationX: Float) {
        this.rotationX = rotationX
        renderNode.rotationX = rotationX
    }

    override fun setRotationY(rotationY: Float) {
        this.rotationY = rotationY
        renderNode.rotationY = rotationY
    }

    override fun setRotation(rotation: Float) {
        this.rotation = rotation
        renderNode.rotation = rotation
    }

    override fun setCameraDistance(distance: Float) {
        cameraDistance = distance
        renderNode.cameraDistance = -distance
    }

    override fun drawToCanvas(canvas: Canvas2) {
        (canvas.nativeCanvas as DisplayListCanvas).drawRenderNode(renderNode)
    }

    // Anything but strategy 1 is only honoured while the default mode is 3.
    override fun setCompositingStrategy(strategy: Int) {
        compositingStrategy = strategy
        if (!strategy.isStrategy(1) && defaultStrategy.matchesMode(3)) {
            applyCompositingStrategy(compositingStrategy)
        } else {
            // Reached for strategy 1, or when the default mode is not 3.
            applyCompositingStrategy(1)
        }
    }

    override fun getCompositingStrategy(): Int = compositingStrategy

    override fun getDefaultStrategy(): Int = defaultStrategy

    override fun getAlpha() = alpha
    override fun getScaleX() = scaleX
    override fun getScaleY() = scaleY
    override fun getTranslationX() = translationX
    override fun getTranslationY() = translationY
    override fun getAmbientShadowColor() = ambientShadowColor
    override fun getSpotShadowColor() = spotShadowColor
    override fun getElevation() = elevation
    override fun getRotationX() = rotationX
    override fun getRotationY() = rotationY
    override fun getRotation() = rotation
    override fun getCameraDistance() = cameraDistance

    /**
     * One Matrix is allocated lazily and refilled on every call, so a returned instance changes on
     * the next call.
     */
    override fun getMatrix() = (matrix ?: Matrix().also { matrix = it })
        .also { renderNode.getMatrix(it) }

    override fun isClipEnabled(): Boolean = clipEnabled

    override fun setClipEnabled(enabled: Boolean) {
        clipEnabled = enabled
        updateClip()
    }

    /**
     * Bounds are set on every call. A centred pivot is recomputed only when the size changes, e.g.
     * 200x100 gives pivot 100,50.
     */
    override fun setPosition(x: Int, y: Int, size: Long) {
        renderNode.setLeftTopRightBottom(x, y, x + size.width, y + size.height)
        if (!sizeEquals(this.size, size)) {
            if (pivotCentered) {
                renderNode.pivotX = size.width / 2.0f
                renderNode.pivotY = size.height / 2.0f
            }
            this.size = size
        }
    }

    override fun setPivot(pivot: Long) {
        // An unspecified pivot means the centre, and it keeps following later size changes.
        if (pivot.isUnspecified()) {
            pivotCentered = true
            renderNode.pivotX = this.size.width / 2.0f
            renderNode.pivotY = this.size.height / 2.0f
        } else {
            pivotCentered = false
            renderNode.pivotX = pivot.x
            renderNode.pivotY = pivot.y
        }
    }

    /**
     * Nothing to release here.
     */
    override fun finishLayer() {}

    companion object {
        @JvmField val sNeedsInit = AtomicBoolean(true)
    }
}
