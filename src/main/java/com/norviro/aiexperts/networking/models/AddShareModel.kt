/*
 * Request body pairing a model and a user, taken by addModel.
 */
package com.norviro.aiexperts.networking.models

data class AddShareModel(
    val model: String,
    val user: String
)
