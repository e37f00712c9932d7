// Compile stand-in for the library's ContentSurface (compiled form); not the real library.
package content

import runtime.UiComposer
import specs.ContentSpec

fun ContentSurface(spec: ContentSpec, flag: Boolean, composer: UiComposer, changed: Int): Unit = error("stand-in")
