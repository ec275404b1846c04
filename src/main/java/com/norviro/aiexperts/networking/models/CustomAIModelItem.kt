/*
 * Holds one AI model entry as read-only values, keeping timestamps, the session count and image
 * fields as strings; only category, content and isMine may be null.
 */
package com.norviro.aiexperts.networking.models

/**
 * isSpecial is the only var, so it can change after construction, and because data-class equals
 * and hashCode include it, doing so changes equality.
 */
data class CustomAIModelItem(
    val _id: String,
    val background: String,
    val botJob: String,
    val category: CustomAIModelCategory?,
    val createdAt: String,
    val description: String,
    val isActive: Boolean,
    val isCustom: Boolean,
    val isPremium: Boolean,
    val name: String,
    val previewImageLink: String,
    val profileImage: String,
    val sessionCount: String,
    val suggestion: List<String>,
    val updatedAt: String,
    val user: String,
    val isMine: Boolean? = false,
    val content: Boolean?,
    var isSpecial: Boolean = false,
    val sku: Sku? = null
)
