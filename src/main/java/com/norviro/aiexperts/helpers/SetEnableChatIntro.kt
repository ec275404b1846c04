/*
 * Records the boolean under StoreData.ENABLE_CHAT_INTRO; a later call simply replaces the stored
 * value.
 */
package com.norviro.aiexperts.helpers

import androidx.datastore.preferences.core.MutablePreferences

internal suspend fun setEnableChatIntro(preferences: MutablePreferences, isEnable: Boolean){
    preferences[StoreData.ENABLE_CHAT_INTRO] = isEnable
}
