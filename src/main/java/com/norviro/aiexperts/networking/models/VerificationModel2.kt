/*
 * Holds the same purchase fields as a kotlinx.serialization data class, so the serializer produces
 * its JSON instead of hand-joined strings.
 */
package com.norviro.aiexperts.networking.models

import com.android.billingclient.api.Purchase
import kotlinx.serialization.Serializable

@Serializable
data class VerificationModel2(
    var orderId: String? = null,
    var packageName: String,
    var productId: String,
    var purchaseTime: Long,
    var purchaseState: Int,
    var purchaseToken: String,
    var quantity: Int,
    var autoRenewing: Boolean,
    var acknowledged: Boolean

) {
    /**
     * This constructor fills every field from a Purchase, again taking productId from sku.
     */
    constructor(purchase: Purchase, sku: String) : this(
        orderId = purchase.orderId,
        packageName = purchase.packageName,
        productId = sku,
        purchaseTime = purchase.purchaseTime,
        purchaseState = purchase.purchaseState,
        purchaseToken = purchase.purchaseToken,
        quantity = purchase.quantity,
        autoRenewing = purchase.isAutoRenewing,
        acknowledged = purchase.isAcknowledged
    )
}
