/*
 * Maps every Preferences snapshot to its SELECTED_LANGUAGE value; when unset, it emits the JVM
 * default locale's language code, read anew for each snapshot.
 */
package com.norviro.aiexperts.helpers

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector
import java.util.Locale

class SelectedLanguageFlowCollector(private val downstream: FlowCollector<String>) : FlowCollector<Preferences> {

    override suspend fun emit(value: Preferences) {
        downstream.emit(value[StoreData.SELECTED_LANGUAGE] ?: Locale.getDefault().language)
    }
}
