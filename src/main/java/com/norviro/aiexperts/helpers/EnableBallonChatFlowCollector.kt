/*
 * Forwards one Boolean per Preferences emission: the ENABLE_BALLON_CHAT value, or true when the
 * key was never stored, so unset means enabled.
 */
package com.norviro.aiexperts.helpers

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class EnableBallonChatFlowCollector     (private val collector: FlowCollector<Boolean>):FlowCollector<Preferences>{
    override suspend fun emit(value: Preferences) {
        val res = value[StoreData.ENABLE_BALLON_CHAT]
        collector.emit(res ?: true)
    }
}
