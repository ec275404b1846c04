/*
 * Copies the fields of a Play Billing Purchase, plus a product id chosen by the caller, into
 * mutable properties when it is built. It then renders them as text: toString gives a readable
 * form, and responseSet builds a JSON object string by hand.
 */
package com.norviro.aiexperts.networking.models

import com.android.billingclient.api.Purchase

class VerificationModel(purchase: Purchase, sku: String) {
    var orderId: String? = purchase.orderId
    var packageName: String = purchase.packageName
    /**
     * productId is taken from the sku argument, not from the purchase, so the caller decides which
     * product this record stands for.
     */
    var productId: String = sku
    var purchaseTime: Long = purchase.purchaseTime
    var purchaseState: Int = purchase.purchaseState
    var purchaseToken: String = purchase.purchaseToken
    var quantity: Int = purchase.quantity
    var autoRenewing: Boolean = purchase.isAutoRenewing
    var acknowledged: Boolean = purchase.isAcknowledged

    override fun toString(): String {
        return "{" +
                "orderId:$orderId," +
                "packageName='$packageName', " +
                "productId='$productId', " +
                "purchaseTime=$purchaseTime, " +
                "purchaseState=$purchaseState, " +
                "purchaseToken='$purchaseToken', " +
                "quantity=$quantity, " +
                "autoRenewing=$autoRenewing, " +
                "acknowledged=$acknowledged" +
                "}"
    }

    /**
     * String fields are quoted and numbers and booleans are left bare; a null orderId becomes
     * "orderId":"null", because string concatenation turns null into the text null.
     */
    fun responseSet(): String {
        return "{" +
                "\"orderId\":\"" + orderId + "\"," +
                "\"packageName\":\"" + packageName + "\"," +
                "\"productId\":\"" + productId + "\"," +
                "\"purchaseTime\":" + purchaseTime + "," +
                "\"purchaseState\":" + purchaseState + "," +
                "\"purchaseToken\":\"" + purchaseToken + "\"," +
                "\"quantity\":" + quantity + "," +
                "\"autoRenewing\":" + autoRenewing + "," +
                "\"acknowledged\":" + acknowledged +
                "}"
    }
}
