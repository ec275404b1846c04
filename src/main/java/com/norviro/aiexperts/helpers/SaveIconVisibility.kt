package com.norviro.aiexperts.helpers

import androidx.datastore.preferences.core.MutablePreferences

internal suspend fun saveIconVisibility(preferences: MutablePreferences, url: String){
    // Falls back to a placeholder entry when no set has been stored yet
    val currentSet = preferences[StoreData.NEW_ICON_VISIBILITY] ?: setOf("exampleUrl")
    // Set union ignores duplicates, so saving the same url twice stores one entry.
    preferences[StoreData.NEW_ICON_VISIBILITY] = currentSet + url
}
