/*
 * Holds one message with role and content; Gson maps "_id" to id.
 */
package com.norviro.aiexperts.networking.models

import com.google.gson.annotations.SerializedName

/**
 * When built in code, credit defaults to -5 and the extras to null; only type is mutable.
 */
data class Message(

    val role: String,

    val content: String,

    @SerializedName("_id")
    val id: String,

    val createdAt: String,

    val updatedAt: String,

    val credit: Long = -5,

    var type: String? = null,

    val url: String? = null,

    val expireDate: String? = null,

    val notification: Notification? = null,

    val showToFree: Boolean? = null,

    val voice : Boolean? = null
)
