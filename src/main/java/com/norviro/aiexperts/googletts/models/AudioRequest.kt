/*
 * Groups the audio config, input and voice into one value that kotlinx.serialization can encode
 * and decode.
 */
package com.norviro.aiexperts.googletts.models

import kotlinx.serialization.Serializable

@Serializable
data class AudioRequest(
    val audioConfig: AudioConfig,
    val input: Input,
    val voice: Voice
)
