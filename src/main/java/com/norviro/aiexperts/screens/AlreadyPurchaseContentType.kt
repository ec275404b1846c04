package com.norviro.aiexperts.screens

class AlreadyPurchaseContentType(private val items: List<Any?>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        // Items carry no content type
        items[index]
        return null
    }
}
