// Compile stand-in for the library's ContentSurface (compiled form); not the real library.
package content

import androidx.compose.runtime.Composer
import specs.ContentSpec

fun ContentSurface(spec: ContentSpec, flag: Boolean, composer: Composer, changed: Int): Unit = error("stand-in")
