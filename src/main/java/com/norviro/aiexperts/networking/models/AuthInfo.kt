/*
 * Carries text-to-speech and speech-to-text auth data as a kotlinx-serializable model.
 */
package com.norviro.aiexperts.networking.models

import com.google.gson.Gson
import kotlinx.serialization.Serializable

@Serializable
data class AuthInfo(
    val textToSpeech: String,
    val speechToText: SpeechToText,
) {
    /**
     * Encodes speechToText with Gson reflection rather than kotlinx serialization.
     */
    fun stt(): String = Gson().toJson(speechToText)
}
