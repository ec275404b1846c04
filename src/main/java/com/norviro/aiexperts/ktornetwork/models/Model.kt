/*
 * Serializable record for one model entry: texts, image links, counters held as strings, a
 * category and an optional sku.
 */
package com.norviro.aiexperts.ktornetwork.models

import com.norviro.aiexperts.networking.models.Sku
import kotlinx.serialization.Serializable

/**
 * Only sku has a default, so decoding fails when any other field is absent, while a missing sku
 * becomes null.
 */
@Serializable
data class Model(
    val isSpecial: Boolean,
    val paywallImage: String,
    val descriptionSpecial: String,
    val _id: String,
    val name: String,
    val category: Category,
    val botJob: String,
    val description: String,
    val likeCount: String,
    val sessionCount: String,
    val previewImageLink: String,
    val profileImage: String,
    val background: String,
    val sku: Sku? = null,
    )
