/*
 * Maps every Preferences snapshot to its DARKMODE_ENABLED value and emits it downstream; an unset
 * key yields true, not false.
 */
package com.norviro.aiexperts.helpers

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class DarkModeFlowCollector(private val downstream: FlowCollector<Boolean>) : FlowCollector<Preferences> {

    override suspend fun emit(value: Preferences) {
        downstream.emit(value[StoreData.DARKMODE_ENABLED] ?: true)
    }
}
