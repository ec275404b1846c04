/*
 * Turns a Preferences stream into a String stream; each collection runs upstream through a fresh
 * SelectedLanguageFlowCollector wrapping the caller's collector.
 */
package com.norviro.aiexperts.helpers

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class SelectedLanguageFlow(private val upstream: Flow<Preferences>) : Flow<String> {

    override suspend fun collect(collector: FlowCollector<String>) {
        upstream.collect(SelectedLanguageFlowCollector(collector))
    }
}
