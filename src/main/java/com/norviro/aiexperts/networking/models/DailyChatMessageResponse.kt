/*
 * Holds a content string with two Long values, temper and limit, as an immutable value.
 */
package com.norviro.aiexperts.networking.models

data class DailyChatMessageResponse(val content: String, val temper:Long, val limit: Long)
