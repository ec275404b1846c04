/*
 * Maps each preferences snapshot from the source to the SHOW_TRANSCRIPTION flag, restarting source
 * collection for every collector.
 */
package com.norviro.aiexperts.helpers

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ShowTranscriptionFlow(private val source: Flow<Preferences>) :
    Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        source.collect { preferences ->
            val showTranscription = preferences[StoreData.SHOW_TRANSCRIPTION] ?: false
            collector.emit(showTranscription)
        }
    }
}
