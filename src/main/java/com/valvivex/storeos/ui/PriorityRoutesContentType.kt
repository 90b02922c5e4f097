/*
 * Maps a list index to its item's content type; an out-of-range index throws.
 */
package com.valvivex.storeos.ui

class PriorityRoutesContentType<T>(
    private val contentType: (item: T) -> Any?,
    private val items: List<T>
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
