/*
 * Holds one chat and its messages, and Gson fills id from the JSON key "_id".
 */
package com.norviro.aiexperts.networking.models

import com.google.gson.annotations.SerializedName

/**
 * messages and isFromDaily stay mutable after parsing, and the nullable fields default to null.
 */
data class ChatListModelElement(
    @SerializedName("_id")
    val id: String,
    val user: String,
    val model: Model,
    var messages: ArrayList<Message>,
    val isDeleted: Boolean,
    val createdAt: String,
    val updatedAt: String,
    val unreadCount: Long,
    val currentTemperature: Long? = null,
    val finished: Boolean? = null,
    var isFromDaily: Boolean = false
)
