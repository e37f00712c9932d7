package ui.lambdas

import callbacks.Action

/**
 * Stateless shared action that does nothing and returns null.
 */
object EmptyAction : Action {
    override fun invoke(): Any? = null
}
