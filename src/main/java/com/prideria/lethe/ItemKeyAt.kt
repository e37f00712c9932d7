package com.prideria.lethe

/** Item key from the key lambda, looked up by index. */
internal class ItemKeyAt(private val key: (Any?) -> Any?, private val items: List<Any?>) : (Int) -> Any? {
	/**
	 * index must lie within items; an out-of-range index throws from items[index].
	 */
	override operator fun invoke(index: Int): Any? = key(items[index])
}
