package com.prideria.lethe

/** Returns null for every item. */
internal object NullKey : (Any?) -> Any? { override fun invoke(item: Any?): Any? = null }
