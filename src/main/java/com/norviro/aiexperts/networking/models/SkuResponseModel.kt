/*
 * Describes one SKU entry as Gson maps it, with its platform, discount, promo, trial and interval
 * settings.
 */
package com.norviro.aiexperts.networking.models

import com.google.gson.annotations.SerializedName

/**
 * Gson fills id from the _id key, and trialDays is the only field that may be null.
 */
data class SkuResponseModelElement(
    @SerializedName("_id")
    val id: String,
    val sku: String,
    val platform: String,
    val discount: Long,
    val isActive: Boolean,
    val isPromo: Boolean,
    val interval: Long,
    val intervalDays: Long,
    val createdAt: String,
    val updatedAt: String,
    val isTrial: Boolean,
    val trialDays: Long?
)
