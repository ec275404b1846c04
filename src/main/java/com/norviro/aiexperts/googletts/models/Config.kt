/*
 * Holds a language code, an encoding name and a sample rate in hertz as one serializable value.
 */
package com.norviro.aiexperts.googletts.models

import kotlinx.serialization.Serializable

@Serializable
data class Config(
    val languageCode: String,
    val encoding: String,
    val sampleRateHertz: Long
)
