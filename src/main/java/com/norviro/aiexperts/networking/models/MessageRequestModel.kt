/*
 * Pairs a model string with message text, both non-null.
 */
package com.norviro.aiexperts.networking.models

data class MessageRequestModel(
    val model: String,
    val message: String
)
