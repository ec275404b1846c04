// Stand-in for google-inapp-billing's BillingConnector (com.github.moisoni97:google-inapp-billing). There is
// no Play billing service: products, purchases and owned purchases come from BillingConnector.store, whose
// default answers unpaid (products known by id only, no purchase completes, nothing owned).
package games.moisoni.google_iab

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.android.billingclient.api.BillingClient.BillingResponseCode
import games.moisoni.google_iab.enums.ErrorType
import games.moisoni.google_iab.enums.ProductType
import games.moisoni.google_iab.models.BillingResponse
import games.moisoni.google_iab.models.ProductInfo
import games.moisoni.google_iab.models.PurchaseInfo
import games.moisoni.google_iab.models.SubscriptionOfferDetails

/** Where products and purchases come from; tests may set their own as BillingConnector.store. */
open class BillingStore {
    /** Subscription details; without a store to ask, a price is "" and the period unknown (null). */
    open fun products(ids: List<String>): List<ProductInfo> =
        ids.map { ProductInfo(it, listOf(SubscriptionOfferDetails(listOf(SubscriptionOfferDetails.PricingPhases("", null))))) }

    /** The completed purchase, or null when it does not complete. */
    open fun purchase(activity: Activity, product: ProductInfo): PurchaseInfo? = null

    /** Purchases already owned. */
    open fun purchases(): List<PurchaseInfo> = emptyList()
}

class BillingConnector(context: Context, base64Key: String) {
    private val handler = Handler(Looper.getMainLooper())
    private var subscriptionIds = emptyList<String>()
    private var products = emptyList<ProductInfo>()
    private var autoAcknowledge = false
    private var logging = false
    private var listener: BillingEventListener? = null

    var isReady = false
        private set

    fun setSubscriptionIds(ids: List<String>) = apply { subscriptionIds = ids.toList() }

    fun autoAcknowledge() = apply { autoAcknowledge = true }

    /** Consumption concerns consumable ids only, which this stand-in is never given. */
    fun autoConsume() = this

    fun enableLogging() = apply { logging = true }

    fun setBillingEventListener(listener: BillingEventListener) {
        this.listener = listener
    }

    /** Connects, then (posted on the main thread, as the library does) reports the products and owned purchases. */
    fun connect() = apply {
        handler.post {
            isReady = true
            products = store.products(subscriptionIds)
            log("products fetched: ${products.map { it.product }}")
            listener?.onProductsFetched(products.toMutableList())
            listener?.onPurchasedProductsFetched(ProductType.SUBS, store.purchases().toMutableList())
        }
    }

    fun purchase(activity: Activity, productId: String?) = launchPurchase(activity, productId)

    fun subscribe(activity: Activity, productId: String?) = launchPurchase(activity, productId)

    private fun launchPurchase(activity: Activity, productId: String?) {
        val product = products.find { it.product == productId }
            ?: return error(ErrorType.PRODUCT_NOT_EXIST, "Product $productId was not fetched", BillingResponseCode.ITEM_UNAVAILABLE)
        val purchase = store.purchase(activity, product)
            ?: return error(ErrorType.BILLING_UNAVAILABLE, "No billing service: $productId was not purchased", BillingResponseCode.BILLING_UNAVAILABLE)
        log("purchased: $productId")
        listener?.onProductsPurchased(mutableListOf(purchase))
        if (autoAcknowledge) acknowledgePurchase(purchase)
    }

    fun acknowledgePurchase(purchase: PurchaseInfo) {
        if (purchase.isAcknowledged) return
        purchase.isAcknowledged = true
        log("acknowledged: ${purchase.product}")
        listener?.onPurchaseAcknowledged(purchase)
    }

    fun release() {
        isReady = false
        handler.removeCallbacksAndMessages(null)
        log("released")
    }

    private fun error(type: ErrorType, message: String, code: Int) {
        log("error: $message")
        listener?.onBillingError(this, BillingResponse(type, message, code))
    }

    private fun log(message: String) {
        if (logging) Log.d("BillingConnector", message)
    }

    companion object {
        @JvmStatic
        var store = BillingStore()
    }
}
