/*
 * Serializable reply that carries a Datas payload alongside a message string.
 */
package com.norviro.aiexperts.networking.models

import kotlinx.serialization.Serializable

@Serializable
data class PurchaseResponse2(
    val data: Datas,
    val message: String
)
