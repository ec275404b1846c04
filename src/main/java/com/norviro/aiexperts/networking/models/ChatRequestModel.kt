/*
 * Carries one model name string for a chat request.
 */
package com.norviro.aiexperts.networking.models

data class ChatRequestModel(
    val model: String
)
