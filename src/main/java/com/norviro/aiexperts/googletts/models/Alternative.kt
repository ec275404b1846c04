package com.norviro.aiexperts.googletts.models

import kotlinx.serialization.Serializable

/**
 * One recognition hypothesis of a Speech REST result.
 */
@Serializable
data class Alternative(
    val transcript: String,
    val confidence: Double
)
