/*
 * Serializable record of one voice: its language codes, name, gender and natural sample rate.
 */
package com.norviro.aiexperts.googletts.models

import kotlinx.serialization.Serializable

@Serializable
data class VoiceItem(
    val languageCodes: List<String>,
    val name: String,
    val ssmlGender: SsmlGender,
    val naturalSampleRateHertz: Long
)
