package ui.lambdas

/**
 * Stateless shared action that does nothing and returns null.
 */
object EmptyAction : () -> Any? {
    override fun invoke(): Any? = null
}
