package com.norviro.aiexperts.networking.models

import com.google.gson.annotations.SerializedName

/**
 * Data class representing the response model for adding an item to favorites.
 *
 * @property id Unique identifier of the favorite item.
 * @property user Identifier of the user who added the item to favorites.
 * @property model Identifier of the item added to favorites.
 * @property createdAt Timestamp of when the favorite item was created.
 * @property updatedAt Timestamp of when the favorite item was last updated.
 * @property message Optional message providing additional information about the operation result.
 */
data class FavoriteResponseModel(
    @SerializedName("_id")
    val id: String,
    val user: String,
    val model: String,
    val createdAt: String,
    val updatedAt: String,
    val message: String?
)
