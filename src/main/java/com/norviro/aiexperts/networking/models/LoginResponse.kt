/*
 * Holds a record parsed by Gson that carries a token string.
 */
package com.norviro.aiexperts.networking.models

import com.google.gson.annotations.SerializedName

/**
 * The JSON keys "_id" and "userId" fill id and userID.
 */
data class LoginResponse(

    @SerializedName("_id")
    val id: String,

    @SerializedName("userId")
    val userID: String,

    val device: String,

    val email: String,

    val platform: String,

    val isDeleted: Boolean,

    val createdAt: String,

    val updatedAt: String,

    val token: String
)
