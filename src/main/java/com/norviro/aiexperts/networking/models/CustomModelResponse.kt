/*
 * Holds one custom model record decoded from JSON by kotlinx.serialization, matching keys to
 * property names except "_id", which fills id.
 */
package com.norviro.aiexperts.networking.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only content has a default, so decoding fails if any other key is missing, while an absent
 * content becomes null.
 */
@Serializable
data class CustomModelResponse(
    val name: String,
    val videoLink: String,
    val previewImageLink: String,
    val profileImage: String,
    val background: String,
    val category: CustomModelCategory,
    val botJob: String,
    val description: String,
    val sessionCount: String,
    val isActive: Boolean,
    val isPremium: Boolean,
    val suggestion: List<String>,
    val isCustom: Boolean,
    val user: String,
    @SerialName("_id") val id: String,
    val createdAt: String,
    val updatedAt: String,
    val content: Boolean? = null,
)
