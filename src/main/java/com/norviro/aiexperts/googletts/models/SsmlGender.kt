/*
 * Gender values of a TTS voice, serialized by their constant names.
 */
package com.norviro.aiexperts.googletts.models

import kotlinx.serialization.Serializable

@Serializable
enum class SsmlGender { SSML_VOICE_GENDER_UNSPECIFIED, MALE, FEMALE, NEUTRAL }
