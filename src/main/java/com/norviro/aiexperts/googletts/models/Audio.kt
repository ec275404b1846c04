package com.norviro.aiexperts.googletts.models

import kotlinx.serialization.Serializable

/**
 * Base64-encoded audio of a Speech REST request.
 */
@Serializable
data class Audio(val content: String)
