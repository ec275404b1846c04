/*
 * Sets StoreData.ENABLE_ALWAYS to the given boolean, overwriting any prior entry in the
 * preferences.
 */
package com.norviro.aiexperts.helpers

import androidx.datastore.preferences.core.MutablePreferences

internal suspend fun setEnableAlwaysListening(preferences: MutablePreferences, enable: Boolean) {
    preferences[StoreData.ENABLE_ALWAYS] = enable
}
