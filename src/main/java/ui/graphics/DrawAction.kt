package ui.graphics

import drawing.RenderDefaults
import scope.DrawSurface

class DrawAction(val kind: Int) : (Any?) -> Any? {
    override fun invoke(v: Any?) = when (kind) {
        0 -> Unit
        else -> (v as DrawSurface).drawBackground(RenderDefaults.fillColor)
    }

    /**
     * Shared instances: kind 0 returns Unit, and any other kind fills the background with
     * RenderDefaults.fillColor.
     */
    companion object {
        val NOOP = DrawAction(0)
        val DRAW_BACKGROUND = DrawAction(1)
    }
}
