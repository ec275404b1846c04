/*
 * Serializable request body pairing a model name with message text.
 */
package com.norviro.aiexperts.networking.models

import kotlinx.serialization.Serializable

@Serializable
data class CallRequestData(
    val model: String,
    val message: String
)
