/*
 * Maps every Preferences snapshot to its NEW_ICON_VISIBILITY set and emits it downstream; an unset
 * key yields the one-element set holding "exampleUrl".
 */
package com.norviro.aiexperts.helpers

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class NewIconVisibilityFlowCollector(private val downstream: FlowCollector<Set<String>>) : FlowCollector<Preferences> {

    override suspend fun emit(value: Preferences) {
        downstream.emit(value[StoreData.NEW_ICON_VISIBILITY] ?: setOf("exampleUrl"))
    }
}
