/*
 * Serializable reply carrying role, content, two timestamp strings and a Long credit value.
 */
package com.norviro.aiexperts.networking.models

import kotlinx.serialization.Serializable

@Serializable
data class CallResponseData(
    val role: String,
    val content: String,
    val createdAt: String,
    val updatedAt: String,
    val credit: Long
)
