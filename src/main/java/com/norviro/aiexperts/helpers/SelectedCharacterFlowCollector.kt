/*
 * Maps every Preferences snapshot to its SELECTED_CHARACTER value and emits it downstream, or an
 * empty string when the key is unset.
 */
package com.norviro.aiexperts.helpers

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class SelectedCharacterFlowCollector(private val downstream: FlowCollector<String>) : FlowCollector<Preferences> {

    override suspend fun emit(value: Preferences) {
        downstream.emit(value[StoreData.SELECTED_CHARACTER] ?: "")
    }
}
