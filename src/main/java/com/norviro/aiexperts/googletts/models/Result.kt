/*
 * Serializable record pairing a list of Alternative entries with an end-time string and language
 * code.
 */
package com.norviro.aiexperts.googletts.models

import kotlinx.serialization.Serializable

@Serializable
data class Result(
    val alternatives: List<Alternative>,
    val resultEndTime: String,
    val languageCode: String
)
