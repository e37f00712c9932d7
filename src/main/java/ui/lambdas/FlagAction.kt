package ui.lambdas

/**
 * Kind 0 sets a ToggleState and notifies, 1 runs the Action only when flag is true, and any other
 * kind passes the negated flag.
 */
class FlagAction(val kind: Int, val target: Any, val flag: Boolean) : () -> Any? {
    constructor(action: () -> Any?, flag: Boolean) : this(1, action, flag)

    override fun invoke() {
        when (kind) {
            0 -> {
                val obj = target as ToggleState
                obj.state = flag; obj.onChange?.invoke()
            }
            1 -> { if (flag) (target as () -> Any?).invoke() }
            else -> (target as (Any?) -> Any?).invoke(!flag)
        }
    }
}
