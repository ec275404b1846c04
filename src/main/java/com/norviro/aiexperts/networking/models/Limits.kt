/*
 * Serializable limits; cronUpdatedAt is read-only while message and daily can change.
 */
package com.norviro.aiexperts.networking.models

import kotlinx.serialization.Serializable

@Serializable
data class Limits(val cronUpdatedAt: Long, var message: Long, var daily: Long)
