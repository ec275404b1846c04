/*
 * Stores the flag under SHOW_WAITING_SCREEN_TUTORIAL in a mutable preferences instance,
 * overwriting any earlier value.
 */
package com.norviro.aiexperts.helpers

import androidx.datastore.preferences.core.MutablePreferences

internal suspend fun MutablePreferences.setShowWaitingScreenTutorialPreference(show: Boolean) {
    this[StoreData.SHOW_WAITING_SCREEN_TUTORIAL] = show
}
