package com.norviro.aiexperts.googletts.models

import kotlinx.serialization.Serializable

/**
 * The voice selection of a TTS request; name is a Google voice name such as "en-US-Wavenet-F".
 */
@Serializable
data class Voice(
    val languageCode: String,
    val name: String
)
