package ui.lambdas

import callbacks.Action
import callbacks.ValueAction

/**
 * Kind 0 sets a ToggleState and notifies, 1 runs the Action only when flag is true, and any other
 * kind passes the negated flag.
 */
class FlagAction(val kind: Int, val target: Any, val flag: Boolean) : Action {
    constructor(action: Action, flag: Boolean) : this(1, action, flag)

    override fun invoke() {
        when (kind) {
            0 -> {
                val obj = target as ToggleState
                obj.state = flag; obj.onChange?.invoke()
            }
            1 -> { if (flag) (target as Action).invoke() }
            else -> (target as ValueAction).invoke(!flag)
        }
    }
}
