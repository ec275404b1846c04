// Stand-in for google-inapp-billing's models (com.github.moisoni97:google-inapp-billing). Without Play
// billing the product details come from BillingStore; a price or period it cannot know is "" / null.
package games.moisoni.google_iab.models

import com.android.billingclient.api.Purchase
import games.moisoni.google_iab.enums.ErrorType

class ProductInfo(val product: String, val subscriptionOfferDetails: List<SubscriptionOfferDetails>)

class SubscriptionOfferDetails(val pricingPhases: List<PricingPhases>) {
    /** billingPeriod is ISO 8601 (e.g. "P1M"). */
    class PricingPhases(val formattedPrice: String, val billingPeriod: String?)
}

class PurchaseInfo(val product: String, val purchase: Purchase) {
    val signature: String get() = purchase.signature
    var isAcknowledged: Boolean = purchase.isAcknowledged
        internal set
}

class BillingResponse(val errorType: ErrorType, val debugMessage: String, val responseCode: Int) {
    override fun toString() = "BillingResponse(errorType=$errorType, debugMessage=$debugMessage, responseCode=$responseCode)"
}
