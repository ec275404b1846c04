/*
 * Maps each preferences snapshot from the source flow to the call-screen tutorial flag, emitting
 * once per snapshot.
 */
package com.norviro.aiexperts.helpers

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ShowCallscreenTutorialFlow(private val source: Flow<Preferences>): Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        source.collect { preferences ->
            val showCallscreenTutorial = preferences[StoreData.SHOW_CALLSCREEN_TUTORIAL] ?: true
            collector.emit(showCallscreenTutorial)
        }
    }
}
