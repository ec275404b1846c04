/*
 * Serializable wrapper whose voices list holds each decoded VoiceItem entry.
 */
package com.norviro.aiexperts.googletts.models

import kotlinx.serialization.Serializable

@Serializable
data class VoiceListResponse(
    val voices: List<VoiceItem>
)
