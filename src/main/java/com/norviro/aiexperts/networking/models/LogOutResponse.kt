/*
 * Holds a user record parsed from JSON by Gson.
 */
package com.norviro.aiexperts.networking.models

import com.google.gson.annotations.SerializedName

/**
 * Only facebookID may be null; the JSON key "_id" maps to id.
 */
data class LogOutResponse(

    val isDeleted: Boolean,

    @SerializedName("_id")
    val id: String,

    val email: String,

    @SerializedName("facebookId")
    val facebookID: String?,

    val createdAt: String,

    val updatedAt: String
)
