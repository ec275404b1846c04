/*
 * Exposes the stored ENABLE_INTRO setting as a Boolean flow by wrapping each downstream collector
 * in EnableIntroFlowCollector, one per collection.
 */
package com.norviro.aiexperts.helpers

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class EnableIntroFlow     (private val flow: Flow<Preferences>):Flow<Boolean>{
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        flow.collect(EnableIntroFlowCollector(collector))
    }
}
