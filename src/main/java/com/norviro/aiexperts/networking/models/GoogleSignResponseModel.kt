package com.norviro.aiexperts.networking.models

import com.google.gson.annotations.SerializedName

/**
 * Model for the Google sign-in response.
 *
 * @property id The ID of the user.
 * @property email The email address of the user.
 * @property createdAt The timestamp when the user was created.
 * @property updatedAt The timestamp when the user was last updated.
 * @property token The authentication token for the user.
 */
data class GoogleSignResponseModel(
    @SerializedName("_id")
    val id: String,
    val email: String,
    val googleSub: String?,
    val createdAt: String?,
    val updatedAt: String?,
    val token: String
)
