/*
 * Category record with an active flag and string timestamps, mapped by Gson.
 */
package com.norviro.aiexperts.networking.models

import com.google.gson.annotations.SerializedName

data class Category(
    @SerializedName("_id")
    val id: String,
    val name: String,
    val isActive: Boolean,
    val createdAt: String,
    val updatedAt: String
)
