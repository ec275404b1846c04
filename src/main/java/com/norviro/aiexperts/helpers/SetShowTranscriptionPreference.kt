/*
 * Stores the flag under SHOW_TRANSCRIPTION in a mutable preferences instance, replacing any
 * earlier value.
 */
package com.norviro.aiexperts.helpers

import androidx.datastore.preferences.core.MutablePreferences

internal suspend fun MutablePreferences.setShowTranscriptionPreference(show: Boolean) {
    this[StoreData.SHOW_TRANSCRIPTION] = show
}
