package com.prideria.lethe

/** Content type from the contentType lambda, looked up by index. */
internal class ContentTypeAt(private val contentType: (Any?) -> Any?, private val items: List<Any?>) : (Int) -> Any? {
	/**
	 * index must lie within items; an out-of-range index throws from items[index].
	 */
	override operator fun invoke(index: Int): Any? = contentType(items[index])
}
