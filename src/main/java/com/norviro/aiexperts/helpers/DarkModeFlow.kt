/*
 * Turns a Preferences stream into a Boolean stream; each collection runs upstream through a fresh
 * DarkModeFlowCollector wrapping the caller's collector.
 */
package com.norviro.aiexperts.helpers

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class DarkModeFlow(private val upstream: Flow<Preferences>) : Flow<Boolean> {

    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect(DarkModeFlowCollector(collector))
    }
}
