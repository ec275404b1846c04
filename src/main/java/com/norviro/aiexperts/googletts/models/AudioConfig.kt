package com.norviro.aiexperts.googletts.models

import kotlinx.serialization.Serializable

/**
 * The audioConfig of a TTS text:synthesize request.
 */
@Serializable
data class AudioConfig(
    val audioEncoding: String,
    val pitch: Double,
    val speakingRate: Double
)
