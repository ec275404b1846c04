/*
 * Holds one notification read from JSON, with the key _id mapped to id; every field is read-only
 * and all but unread are strings.
 */
package com.norviro.aiexperts.networking.models

import com.google.gson.annotations.SerializedName

data class Notification(
    val role: String,
    val content: String,
    val type: String,
    val url: String,
    val expireDate: String,
    val unread: Boolean,
    @SerializedName("_id")
    val id: String,
    val createdAt: String,
    val updatedAt: String
)
