/*
 * Turns a Preferences stream into a stream of string sets; each collection runs upstream through a
 * fresh NewIconVisibilityFlowCollector wrapping the caller's collector.
 */
package com.norviro.aiexperts.helpers

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class NewIconVisibilityFlow(private val upstream: Flow<Preferences>) : Flow<Set<String>> {

    override suspend fun collect(collector: FlowCollector<Set<String>>) {
        upstream.collect(NewIconVisibilityFlowCollector(collector))
    }
}
