package com.norviro.aiexperts.screens

class IndexedGridContentType(val items: List<Any?>): (Int) -> Any? {
    // The item is read, but no content type is given.
    override fun invoke(index: Int): Any? {
        // Reading the item still throws for an index outside items.
        items[index]
        return null
    }
}
