/*
 * Writes the boolean under StoreData.DARKMODE_ENABLED, replacing whatever value that key held
 * before.
 */
package com.norviro.aiexperts.helpers

import androidx.datastore.preferences.core.MutablePreferences

internal suspend fun setDarkmode(preferences: MutablePreferences, mode: Boolean){
    preferences[StoreData.DARKMODE_ENABLED] = mode
}
