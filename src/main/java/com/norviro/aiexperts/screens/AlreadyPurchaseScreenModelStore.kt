/*
 * Ignores the key and always returns the single ScreenModelStore object.
 */
package com.norviro.aiexperts.screens

import cafe.adriel.voyager.core.model.ScreenModelStore

object AlreadyPurchaseScreenModelStore : (String) -> ScreenModelStore {
    override fun invoke(key: String): ScreenModelStore {
        return ScreenModelStore
    }
}
