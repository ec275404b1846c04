/*
 * Holds one credit record for a user as Gson parses it, with the JSON key _id read into id.
 */
package com.norviro.aiexperts.networking.models

import com.google.gson.annotations.SerializedName

data class UserCreditResModel(
    @SerializedName("_id") val id: String,
    val amount: Long,
    val user: String,
    val createdAt: String,
    val updatedAt: String
)
