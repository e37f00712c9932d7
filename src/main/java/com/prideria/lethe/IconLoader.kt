package com.prideria.lethe

import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap

/**
 * Loads an app's icon as an image bitmap, or null when there is no scanner or no icon.
 */
internal class IconLoader(private val scanner: Scanner?, private val pkg: String) {
	/**
	 * A null scanner or a null loadIcon result both yield null.
	 */
	suspend operator fun invoke(): ImageBitmap? = scanner?.loadIcon(pkg)?.asImageBitmap()
}
