/*
 * Maps each preferences snapshot from the source flow to the stored user token string, one
 * emission per snapshot.
 */
package com.norviro.aiexperts.helpers

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class UserTokenFlow(
    private val source: Flow<Preferences>
) :
    Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) {
        source.collect { preferences ->
            val userToken = preferences[StoreData.USER_TOKEN] ?: ""
            collector.emit(userToken)
        }
    }
}
