/*
 * Maps every Preferences snapshot to its ENABLE_CHILD_MODE value, false when unset, and emits it
 * downstream one-for-one, so repeated values are not filtered.
 */
package com.norviro.aiexperts.helpers

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class ChildModeFlowCollector(private val downstream: FlowCollector<Boolean>) : FlowCollector<Preferences> {

    override suspend fun emit(value: Preferences) {
        downstream.emit(value[StoreData.ENABLE_CHILD_MODE] ?: false)
    }
}
