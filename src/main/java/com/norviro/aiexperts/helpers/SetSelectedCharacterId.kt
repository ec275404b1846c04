/*
 * Saves the id string under StoreData.SELECTED_CHARACTER, replacing the previously stored id if
 * any.
 */
package com.norviro.aiexperts.helpers

import androidx.datastore.preferences.core.MutablePreferences

internal suspend fun setSelectedCharacterId(preferences: MutablePreferences, id: String) {
    preferences[StoreData.SELECTED_CHARACTER] = id
}
