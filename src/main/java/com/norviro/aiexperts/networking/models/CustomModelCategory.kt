/*
 * Describes a category record decoded with kotlinx.serialization rather than Gson; the JSON key
 * "_id" maps to id.
 */
package com.norviro.aiexperts.networking.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class CustomModelCategory(
    @SerialName("_id") val id: String,
    val name: String,
    val isActive: Boolean,
    val createdAt: String,
    val updatedAt: String,
    val index: Long
)
