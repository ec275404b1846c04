/*
 * Writes the boolean to StoreData.SHOW_CALLSCREEN_RECORD, a key separate from
 * SHOW_CALLSCREEN_TUTORIAL, replacing its earlier value.
 */
package com.norviro.aiexperts.helpers

import androidx.datastore.preferences.core.MutablePreferences

internal suspend fun setShowCallScreenTutorialRecord(preferences: MutablePreferences, show:Boolean){
    preferences[StoreData.SHOW_CALLSCREEN_RECORD] = show
}
