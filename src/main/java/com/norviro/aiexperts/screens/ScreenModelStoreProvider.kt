/*
 * Maps every key to the single Voyager ScreenModelStore object, ignoring the key.
 */
package com.norviro.aiexperts.screens

import cafe.adriel.voyager.core.model.ScreenModelStore

internal object ScreenModelStoreProvider : (String) -> ScreenModelStore {
    override fun invoke(key: String): ScreenModelStore {
        return ScreenModelStore
    }
}
