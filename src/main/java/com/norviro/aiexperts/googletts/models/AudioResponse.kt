/*
 * Pairs the audio content string with its config result as one kotlinx.serialization value.
 */
package com.norviro.aiexperts.googletts.models

import kotlinx.serialization.Serializable

@Serializable
data class AudioResponse(
    val audioContent: String,
    val audioConfig: AudioConfigResult
)
