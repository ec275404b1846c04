package com.norviro.aiexperts.networking.models

/**
 * Body of chat/read-message: id is the chat session's id.
 */
data class ReadMessages(
    val id: String
)
