/*
 * Adapts an (index, item) key function to index-only lookup, reading items[index].
 */
package com.norviro.aiexperts.screens

class AlreadyPurchaseContentKey(private val key: (Int, Any?) -> Any, private val items: List<Any?>) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        return key(index, items[index])
    }
}
