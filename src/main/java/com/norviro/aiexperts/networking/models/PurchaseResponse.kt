/*
 * Serializable reply that pairs a boolean status with a User object.
 */
package com.norviro.aiexperts.networking.models

import kotlinx.serialization.Serializable

@Serializable
data class PurchaseResponse(
    val status: Boolean,
    val user: User
)
