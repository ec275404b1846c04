package com.norviro.aiexperts.googletts.models

import kotlinx.serialization.Serializable

/**
 * The audioConfig echoed in a TTS reply; Google leaves out fields at their default, hence the defaults.
 */
@Serializable
data class AudioConfigResult(
    val audioEncoding: String = "",
    val speakingRate: Double = 0.0,
    val pitch: Double = 0.0,
    val sampleRateHertz: Long = 0
)
