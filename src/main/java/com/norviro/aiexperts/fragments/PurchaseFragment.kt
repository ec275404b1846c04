/*
 * Loads the subscription SKUs from the server, lays them out as three selectable items with prices
 * from Play Billing, and sends each purchase back to the server for verification. onViewCreated
 * wires the clicks and observes paymentSkus; when the user's promo end is still in the future, it
 * also waits for paymentSkuPromo before calling showSkus. showSkus fills the items, reselects one
 * and connects billing for every SKU id. Billing callbacks feed prices into showPrices and
 * purchases into verify, whose success stores the returned user and shows a dialog whose action
 * finishes the activity.
 */
package com.norviro.aiexperts.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.norviro.aiexperts.Constants
import com.norviro.aiexperts.Dialog
import com.norviro.aiexperts.R
import com.norviro.aiexperts.ViewModelFactory
import com.norviro.aiexperts.activities.InChatActivity
import com.norviro.aiexperts.activities.InDailyChatActivity
import com.norviro.aiexperts.addSpecialBounce
import com.norviro.aiexperts.databinding.FragmentPurchaseBinding
import com.norviro.aiexperts.gone
import com.norviro.aiexperts.isInternetAvailable
import com.norviro.aiexperts.networking.models.SkuResponseModelElement
import com.norviro.aiexperts.networking.models.VerificationModel
import com.norviro.aiexperts.networking.models.VerifyCreditRequest
import com.norviro.aiexperts.retrofit.RetrofitBuilder
import com.norviro.aiexperts.retrofit.Status
import com.norviro.aiexperts.setMarginTop
import com.norviro.aiexperts.show
import com.norviro.aiexperts.viewmodels.MainViewModel
import games.moisoni.google_iab.BillingConnector
import games.moisoni.google_iab.BillingEventListener
import games.moisoni.google_iab.enums.ProductType
import games.moisoni.google_iab.models.BillingResponse
import games.moisoni.google_iab.models.ProductInfo
import games.moisoni.google_iab.models.PurchaseInfo
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * The PRO subscription screen (start of nav_subs): the server's SKUs as the weekly, monthly and yearly
 * items (the running promotion's SKU in place of the regular one of its length, with PurchaseTimer
 * counting down to the user's promo end), bought through Play Billing and verified by the server.
 */
class PurchaseFragment : Fragment() {
    var binding: FragmentPurchaseBinding? = null
    private lateinit var viewModel: MainViewModel
    private var billingConnector: BillingConnector? = null
    private var timer: PurchaseTimer? = null
    /**
     * Kept in PurchaseComparator order. Item i shows skus[i], so with fewer than three entries the
     * extra items are hidden.
     */
    private var skus = listOf<SkuResponseModelElement>()
    private var promoSku: SkuResponseModelElement? = null
    /**
     * Play's formatted price, keyed by product id. It stays empty until onProductsFetched, so
     * prices show blank at first.
     */
    private var prices = mapOf<String, String>()
    /**
     * Purchases Play reported as already owned. restore re-verifies these, and does nothing while
     * the list is empty.
     */
    private var owned = listOf<PurchaseInfo>()
    private var selected = 0
    /**
     * Indexed by item position, not by SKU length, so the info text for item i always names
     * periods[i].
     */
    private val periods = listOf(R.string.weekly, R.string.monthly, R.string.yearly)

    /** Whether the views still exist: timer ticks and answers may arrive after they are gone. */
    fun isFragmentLive() = isAdded && binding != null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentPurchaseBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val b = binding ?: return
        viewModel = ViewModelProvider(this, ViewModelFactory(RetrofitBuilder(requireContext()).apiService))[MainViewModel::class.java]
        // 26.4 dp converted to pixels; for example, density 2.0 gives 52.8, which toInt truncates
        // to 52.
        b.content.setMarginTop((26.4 * resources.displayMetrics.density).toInt())
        // Only warns: the loading below still goes ahead.
        if (!requireActivity().isInternetAvailable()) {
            Dialog.universal(layoutInflater, requireActivity(), getString(R.string.noConnection), getString(R.string.okay)) {}
        }
        b.back.setOnClickListener { requireActivity().finish() }
        listOf(b.item1, b.item2, b.item3).forEachIndexed { i, item -> item.setOnClickListener { select(i) } }
        b.btnPurchase.addSpecialBounce()
        b.btnPurchase.setOnClickListener {
            // Nothing happens if billing has not been set up yet or the selected item has no SKU.
            skuAt(selected)?.let { billingConnector?.subscribe(requireActivity(), it.sku) }
        }
        b.restore.setOnClickListener { owned.forEach(::verify) }
        listOf(b.terms to true, b.privacy to false).forEach { (link, isTerms) ->
            link.setOnClickListener {
                // Terms passes true and privacy passes false; both open the same destination.
                TermsFragment.setTerms(isTerms)
                findNavController().navigate(R.id.termsFragment)
            }
        }

        viewModel.paymentSkus().observe(viewLifecycleOwner) { result ->
            if (result.status != Status.SUCCESS) return@observe
            skus = result.data.orEmpty().sortedWith(PurchaseComparator())
            // Null when the user or promo field is missing, the text does not parse, or the end is
            // already past; in all those cases no promo request is made.
            val promoEnd = Constants.user?.promo?.let(::parseUtc)?.takeIf { it.after(Date()) }
            if (promoEnd == null) showSkus()
            else viewModel.paymentSkuPromo().observe(viewLifecycleOwner) {
                // LOADING is skipped. Any other result, including a failure with no data, still
                // leads to showSkus, which then runs without a promotion.
                if (it.status == Status.LOADING) return@observe
                promoSku = it.data
                if (promoSku != null) {
                    b.timerLayout.show()
                    // The timer gets this fragment and is cancelled in onDestroyView.
                    timer = PurchaseTimer(promoEnd, this).apply { start() }
                }
                showSkus()
            }
        }
    }

    /** The SKU bought by item [i]: the promotion's SKU when it runs for the same length. */
    private fun skuAt(i: Int) = skus.getOrNull(i)?.let { sku -> promoSku?.takeIf { it.intervalDays == sku.intervalDays } ?: sku }

    private fun showSkus() {
        val b = binding ?: return
        val items = listOf(b.item1, b.item2, b.item3)
        val badges = listOf(b.discount1Lyt to b.discount1, b.discount2 to b.discount2, b.discount3 to b.discount3)
        items.forEachIndexed { i, item ->
            val sku = skuAt(i) ?: return@forEachIndexed item.gone()
            item.show()
            // The badge text is set for every SKU, but its layout is shown only when discount is
            // above 0; for example, discount 0 hides it.
            badges[i].second.text = "${getString(R.string.saveDiscount)} ${sku.discount}%"
            if (sku.discount > 0) badges[i].first.show() else badges[i].first.gone()
        }
        promoSku?.let { b.priceDiscount.text = "${it.discount}% ${getString(R.string.discountP)}" }
        showPrices()
        // Re-applies the stored index to the new items; this does nothing if that item has no SKU.
        select(selected)
        // Includes the promo SKU so its price is fetched too, since showPrices looks up prices by
        // the SKU actually bought.
        initializeBilling((skus + listOfNotNull(promoSku)).map { it.sku })
    }

    private fun showPrices() {
        val b = binding ?: return
        listOf(b.price1, b.price2, b.price3).forEachIndexed { i, price -> price.text = skuAt(i)?.let { prices[it.sku] }.orEmpty() }
    }

    private fun select(i: Int) {
        val b = binding ?: return
        val sku = skuAt(i) ?: return
        selected = i
        listOf(b.item1, b.item2, b.item3).forEachIndexed { j, item ->
            item.setBackgroundResource(if (j == i) R.drawable.purchase_item_selected else R.drawable.purchase_item)
        }
        if (sku.isTrial) b.textFreeTrial.show() else b.textFreeTrial.gone()
        b.subsInfoText.text = getString(R.string.subsInfoText, getString(periods[i]).lowercase())
    }

    private fun initializeBilling(ids: List<String>) {
        // showSkus can run again whenever an observer fires again, so the previous connection is
        // released before a new one is made.
        billingConnector?.release()
        billingConnector = BillingConnector(requireContext(), "YOUR_BASE64_PLAY_LICENSE_KEY")
            .setSubscriptionIds(ids)
            .autoAcknowledge()
            .autoConsume()
            .enableLogging()
            .connect()
        billingConnector?.setBillingEventListener(object : BillingEventListener {
            override fun onProductsFetched(productDetails: List<ProductInfo>) {
                // Takes the first pricing phase of the first offer of each product, keyed by
                // product id.
                prices = productDetails.associate { it.product to it.subscriptionOfferDetails[0].pricingPhases[0].formattedPrice }
                showPrices()
            }

            override fun onPurchasedProductsFetched(productType: ProductType, purchases: List<PurchaseInfo>) {
                owned = purchases
            }

            // Each new purchase is verified with the server separately.
            override fun onProductsPurchased(purchases: List<PurchaseInfo>) = purchases.forEach(::verify)

            override fun onPurchaseAcknowledged(purchase: PurchaseInfo) {}

            override fun onPurchaseConsumed(purchase: PurchaseInfo) {}

            override fun onBillingError(billingConnector: BillingConnector, response: BillingResponse) {
                // Errors can arrive after the view is gone; in that case they are dropped.
                if (isFragmentLive()) Dialog.universal(layoutInflater, requireActivity(), response.debugMessage, getString(R.string.okay)) {}
            }
        })
    }

    /** The server checks the purchase and answers with the user, now premium. */
    private fun verify(purchase: PurchaseInfo) {
        // Sends the purchase and product, the signature and the store name GOOGLE.
        val request = VerifyCreditRequest(VerificationModel(purchase.purchase, purchase.product), purchase.signature, "GOOGLE")
        viewModel.verifyPurchase(request).observe(viewLifecycleOwner) {
            val user = it.data?.user
            // A non-success status, a false server status or a missing user leaves everything
            // unchanged; Constants.user is replaced only on full success.
            if (it.status != Status.SUCCESS || it.data?.status != true || user == null) return@observe
            Constants.user = user
            // The chat open behind this screen clears its upsell messages on its next resume; a chat opened later resets it.
            InChatActivity.isSubscriptionMade = true
            InDailyChatActivity.isSubscriptionMade = true
            Dialog.alreadySubscribed(layoutInflater, requireActivity()) { activity?.finish() }
        }
    }

    private fun parseUtc(date: String): Date? = runCatching {
        // Parsed as UTC with the pattern yyyy-MM-dd'T'HH:mm:ss.SSS; runCatching turns any parse
        // failure into null.
        SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }.parse(date)
    }.getOrNull()

    override fun onDestroyView() {
        timer?.cancel()
        billingConnector?.release()
        // Cleared before super, so isFragmentLive turns false for timer ticks and billing
        // callbacks still in flight.
        binding = null
        super.onDestroyView()
    }
}
