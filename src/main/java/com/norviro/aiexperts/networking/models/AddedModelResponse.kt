/*
 * Holds one model record as read from JSON, with a nested category, like and session counts kept
 * as strings, several flags and timestamps.
 */
package com.norviro.aiexperts.networking.models

import com.google.gson.annotations.SerializedName

/**
 * Property names must match the JSON keys, because Gson binds by field name; only the id is
 * renamed, from the key _id.
 */
data class AddedModelResponse(
    val name: String,
    val videoLink: String,
    val previewImageLink: String,
    val profileImage: String,
    val background: String,
    val category: AddedModelCategory,
    val favorite: Boolean,
    val botJob: String,
    val description: String,
    val likeCount: String,
    val sessionCount: String,
    val prompt: String,
    val preMessage: String,
    val isAlternative: Boolean,
    val isActive: Boolean,
    val isPremium: Boolean,
    val suggestion: ArrayList<String>,
    val isCustom: Boolean,
    val user: String,
    val creator: String,
    val mainModel: String,
    @SerializedName("_id") val id: String,
    val createdAt: String,
    val updatedAt: String
)
