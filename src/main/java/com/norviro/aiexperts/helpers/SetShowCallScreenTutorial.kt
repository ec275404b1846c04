/*
 * Stores the boolean under StoreData.SHOW_CALLSCREEN_TUTORIAL, overwriting whatever that key held
 * in the preferences.
 */
package com.norviro.aiexperts.helpers

import androidx.datastore.preferences.core.MutablePreferences

internal suspend fun setShowCallScreenTutorial(preferences: MutablePreferences, show: Boolean){
    preferences[StoreData.SHOW_CALLSCREEN_TUTORIAL] = show
}
