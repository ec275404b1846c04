/*
 * Holds one category record parsed by Gson, reading its identifier from the JSON key "_id".
 */
package com.norviro.aiexperts.networking.models

import com.google.gson.annotations.SerializedName

data class AddedModelCategory(
    @SerializedName("_id") val id: String,
    val name: String,
    val isActive: Boolean,
    val createdAt: String,
    val updatedAt: String,
    val index: Long
)
