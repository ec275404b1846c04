/*
 * Shows a subscription purchase screen and connects it to Google Play billing through
 * BillingConnector. onCreateView inflates the binding, and onViewCreated then wires the buttons,
 * warns when offline and starts billing. Billing callbacks write the fetched price into the button
 * label. The purchase button starts a purchase only once the connector reports it is ready. The
 * field selectedSku is shared by the price lookup and the purchase call, so both always refer to
 * the same product.
 */
package com.norviro.aiexperts.fragments

import android.content.Context
import android.media.AudioManager
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.norviro.aiexperts.Dialog
import com.norviro.aiexperts.R
import com.norviro.aiexperts.ViewModelFactory
import com.norviro.aiexperts.addSpecialBounce
import com.norviro.aiexperts.databinding.FragmentCharacterSubsBinding
import com.norviro.aiexperts.isInternetAvailable
import com.norviro.aiexperts.networking.models.VerificationModel
import com.norviro.aiexperts.retrofit.RetrofitBuilder
import com.norviro.aiexperts.setMarginTop
import com.norviro.aiexperts.show
import com.norviro.aiexperts.viewmodels.MainViewModel
import games.moisoni.google_iab.BillingConnector
import games.moisoni.google_iab.BillingEventListener
import games.moisoni.google_iab.enums.ProductType
import games.moisoni.google_iab.models.BillingResponse
import games.moisoni.google_iab.models.ProductInfo
import games.moisoni.google_iab.models.PurchaseInfo

class CharacterSubs : Fragment() {
    /**
     * Stays null until initializeBilling runs at the end of onViewCreated.
     */
    private var billingConnector: BillingConnector? = null
    private var viewModel: MainViewModel? = null
    private var binding: FragmentCharacterSubsBinding? = null

    private var audioManager: AudioManager? = null
    /**
     * Product id used both to match fetched products for the price label and to launch the
     * purchase.
     */
    private var selectedSku = "chat_1"

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        audioManager = requireActivity().getSystemService(Context.AUDIO_SERVICE) as AudioManager

        // The view model is scoped to this fragment and built through a factory that receives the
        // Retrofit API service.
        viewModel = ViewModelProvider(this, ViewModelFactory(RetrofitBuilder(requireContext()).apiService)).get(
            MainViewModel::class.java
        )

        // The top margin is scaled by screen density; at density 2.0 this gives 52.8, which toInt
        // truncates to 52 pixels.
        binding?.content?.setMarginTop((26.400000000000002 * resources.displayMetrics.density).toInt())

        // The offline dialog only informs the user; setup continues and billing still tries to
        // connect.
        if (!requireActivity().isInternetAvailable()) {
            Dialog.universal(
                layoutInflater,
                requireActivity(),
                getString(R.string.noConnection),
                getString(R.string.okay),
                {}
            )
        }

        binding?.btnPurchase?.addSpecialBounce()
        binding?.btnPurchase?.setOnClickListener {
            // Taps made before the billing connection is ready are ignored without any message.
            if (billingConnector != null && billingConnector?.isReady == true) {
                billingConnector?.purchase(requireActivity(), selectedSku)
            }
        }

        binding?.restore?.addSpecialBounce()
        binding?.restore?.setOnClickListener {
            Toast.makeText(requireContext(), "Restored", Toast.LENGTH_SHORT).show()
        }

        binding?.back?.setOnClickListener { requireActivity().onBackPressed() }



        // Inserts the lowercased weekly label into the info text template, then makes the text
        // visible.
        binding?.subsInfoText?.text = String.format(getString(R.string.subsInfoText), getString(R.string.weekly).lowercase())
        binding?.subsInfoText?.show()

        // Only "chat_1" is requested, which matches the initial selectedSku.
        initializeBilling(mutableListOf("chat_1"))
    }

    private fun initializeBilling(list: MutableList<String>) {
        // The builder registers the subscription ids, enables auto acknowledge, auto consume and
        // logging, and connects; the event listener is attached right after.
        billingConnector = BillingConnector(requireContext(), "YOUR_BASE64_PLAY_LICENSE_KEY")
            .setSubscriptionIds(list)
            .autoAcknowledge()
            .autoConsume()
            .enableLogging()
            .connect()

        billingConnector?.setBillingEventListener(object : BillingEventListener {
            override fun onProductsFetched(productDetails: List<ProductInfo>) {
                productDetails.forEach {
                    val id = it.product
                    val price = it.getSubscriptionOfferPrice(0, 0)

                    // Only the product matching selectedSku updates the label; any other fetched
                    // product is skipped.
                    if (id == selectedSku) {
                        binding?.subsBtnText?.text = String.format(getString(R.string.weeklyPriceSub), price.toString())
                    }

                }
            }

            override fun onProductsPurchased(purchases: List<PurchaseInfo>) {
                purchases.forEach {
                    // Each purchase is acknowledged here, and the outcome arrives through
                    // onPurchaseAcknowledged.
                    billingConnector?.acknowledgePurchase(it)

                    val pt = it.purchase
                    val pi = it.product
                    VerificationModel(pt, pi)
                }

            }

            override fun onPurchasedProductsFetched(productType: ProductType, purchases: List<PurchaseInfo>) {}

            override fun onPurchaseAcknowledged(purchase: PurchaseInfo) {
                // Logs whether the acknowledged purchase now reports itself as acknowledged.
                Log.i("sdfsgfferer","onPurchaseAcknowledged: "+purchase.isAcknowledged)
            }

            override fun onPurchaseConsumed(purchase: PurchaseInfo) {}

            override fun onBillingError(billingConnector: BillingConnector, response: BillingResponse) {}
        })

    }


    // Formatted price of the given pricing phase of the given subscription offer.
    fun ProductInfo.getSubscriptionOfferPrice(
        selectedOfferIndex: Int,
        selectedPricingPhaseIndex: Int
    ): String {
        // Index 0,0 picks the first offer's first pricing phase, and an out-of-range index throws
        // instead of returning a price.
        return subscriptionOfferDetails[selectedOfferIndex]
            .pricingPhases[selectedPricingPhaseIndex]
            .formattedPrice
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The binding is stored before onViewCreated runs, so the views are available there.
        binding = FragmentCharacterSubsBinding.inflate(inflater, container, false)

        return binding?.root
    }
}
