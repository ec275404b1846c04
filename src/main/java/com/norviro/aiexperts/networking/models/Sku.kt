/*
 * Pairs a regular and a promo Android SKU string for kotlinx.serialization.
 */
package com.norviro.aiexperts.networking.models

import kotlinx.serialization.Serializable

@Serializable
data class Sku(
    val android: String,
    val androidPromo: String
)
