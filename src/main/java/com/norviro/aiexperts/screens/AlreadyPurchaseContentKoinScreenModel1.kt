package com.norviro.aiexperts.screens

import cafe.adriel.voyager.core.model.ScreenModelStore

/**
 * Ignores its string argument and always returns the same store object.
 */
object AlreadyPurchaseContentKoinScreenModel1 : (String) -> ScreenModelStore {
    override fun invoke(p1: String): ScreenModelStore {
        return ScreenModelStore
    }
}
