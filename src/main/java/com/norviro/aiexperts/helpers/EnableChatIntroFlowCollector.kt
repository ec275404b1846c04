/*
 * Forwards one Boolean per Preferences emission: the ENABLE_CHAT_INTRO value, or true when the key
 * was never stored, so unset means enabled.
 */
package com.norviro.aiexperts.helpers

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class EnableChatIntroFlowCollector     (private val collector: FlowCollector<Boolean>):FlowCollector<Preferences>{
    override suspend fun emit(value: Preferences) {
        val res = value[StoreData.ENABLE_CHAT_INTRO]
        collector.emit(res ?: true)
    }
}
