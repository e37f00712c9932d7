package ui.lambdas

import androidx.compose.runtime.Composer
import content.ContentSurface
import controls.ToggleButton
import runtime.ChangeFlags
import specs.ContentSpec

class ContentWrapper private constructor(
    val kind: Int,
    val target: Any,
    val flag: Boolean,
    val changed: Int
) : (Any?, Any?) -> Any? {
    /**
     * The constructor chooses the kind: 0 wraps an Action for ToggleButton, 1 wraps a ContentSpec
     * for ContentSurface.
     */
    constructor(flag: Boolean, action: () -> Any?, changed: Int) : this(0, action, flag, changed)
    constructor(spec: ContentSpec, flag: Boolean, changed: Int) : this(1, spec, flag, changed)

    /**
     * Both branches OR bit 1 into changed before passing it on, and the call always returns Unit.
     */
    override fun invoke(composer: Any?, flags: Any?): Any? {
        val uiComposer = composer as Composer
        when (kind) {
            0 -> ToggleButton(flag, target as () -> Any?, uiComposer, changed or 1)
            else -> ContentSurface(target as ContentSpec, flag, uiComposer, ChangeFlags.update(changed or 1))
        }
        return Unit
    }
}
