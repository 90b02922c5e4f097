/*
 * Turns a list index into the key of the item there.
 */
package com.valvivex.storeos.ui

class PriorityRoutesKey<T>(
    private val key: (item: T) -> Any,
    private val items: List<T>
) : Function1<Int, Any> {
    override fun invoke(index: Int): Any = key(items[index])
}
