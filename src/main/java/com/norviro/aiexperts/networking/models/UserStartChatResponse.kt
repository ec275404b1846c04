/*
 * Holds a chat created for a user as Gson parses it; _id fills id, and messages keeps the returned
 * Message list in order.
 */
package com.norviro.aiexperts.networking.models

import com.google.gson.annotations.SerializedName

data class UserStartChatResponse(
    @SerializedName("_id") val id: String,
    val user: String,
    val model: String,
    val messages: ArrayList<Message>,
    val isDeleted: Boolean,
    val createdAt: String,
    val updatedAt: String
)
