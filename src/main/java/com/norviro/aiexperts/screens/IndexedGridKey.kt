/*
 * Turns an (index, item) key function into an index-only lookup over items.
 */
package com.norviro.aiexperts.screens

class IndexedGridKey(val key: (Int, Any?) -> Any?, val items: List<Any?>): (Int) -> Any? {
    override fun invoke(index: Int) = key(index, items[index])
}
