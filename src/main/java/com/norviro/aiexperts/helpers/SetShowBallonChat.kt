/*
 * Sets StoreData.ENABLE_BALLON_CHAT to the given boolean, replacing any earlier value in the
 * preferences.
 */
package com.norviro.aiexperts.helpers

import androidx.datastore.preferences.core.MutablePreferences

internal suspend fun setShowBallonChat(preferences: MutablePreferences, isEnable: Boolean){
    preferences[StoreData.ENABLE_BALLON_CHAT] = isEnable
}
