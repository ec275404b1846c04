/*
 * Gson-mapped category record; the JSON "_id" key fills id, and other fields match their JSON
 * names.
 */
package com.norviro.aiexperts.networking.models

import com.google.gson.annotations.SerializedName

data class CategoryItem(
    @SerializedName("_id") val id: String,
    val name: String,
    val isActive: Boolean,
    val createdAt: String,
    val updatedAt: String,
    val index: Long
)
