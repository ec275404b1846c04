/*
 * Writes the language string to StoreData.SELECTED_LANGUAGE, overwriting any value stored there
 * before.
 */
package com.norviro.aiexperts.helpers

import androidx.datastore.preferences.core.MutablePreferences

internal suspend fun setSelectedLanguage(preferences: MutablePreferences, language: String){
    preferences[StoreData.SELECTED_LANGUAGE] = language
}
