/*
 * Request payload holding the single model string for a favorites call.
 */
package com.norviro.aiexperts.networking.models

data class FavoriteRequestModel(
    val model: String
)
