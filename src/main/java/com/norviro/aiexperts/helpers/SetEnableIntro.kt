/*
 * Writes the boolean to StoreData.ENABLE_INTRO, replacing any value already present in these
 * preferences.
 */
package com.norviro.aiexperts.helpers

import androidx.datastore.preferences.core.MutablePreferences

internal suspend fun setEnableIntro(preferences: MutablePreferences, isEnable: Boolean) {
    preferences[StoreData.ENABLE_INTRO] = isEnable
}
