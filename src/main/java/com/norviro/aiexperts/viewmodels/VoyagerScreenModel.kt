/*
 * Holds the state of a subscription purchase screen: the selected chat item, special-model
 * details, store prices, billing period, promo state and a loading flag, each kept in a private
 * MutableStateFlow and exposed read-only. specialModelDetail makes sure a user token is stored
 * before asking the repository for details. initializeBilling must run before subscribe or
 * subscribePromo, because both call through billingConnector, which stays null until then. Fetched
 * prices are matched against the SKUs of the current item, so setModelItem should come before
 * products arrive. A completed purchase is acknowledged and then sent for server verification in
 * screenModelScope, and a successful reply sets onSubscribeSuccess.
 */
package com.norviro.aiexperts.viewmodels

import android.app.Activity
import android.content.Context
import android.util.Log

import cafe.adriel.voyager.core.model.ScreenModel
import cafe.adriel.voyager.core.model.screenModelScope

import com.norviro.aiexperts.Preferences.getKey
import com.norviro.aiexperts.helpers.StoreData
import com.norviro.aiexperts.helpers.SubsPeriod
import com.norviro.aiexperts.ktornetwork.MainRepository
import com.norviro.aiexperts.ktornetwork.models.SpecialModelResponse
import com.norviro.aiexperts.networking.models.ChatListModelElement
import com.norviro.aiexperts.networking.models.PurchaseResponse2
import com.norviro.aiexperts.networking.models.VerificationModel2
import com.norviro.aiexperts.networking.models.VerifyCharacterSub

import games.moisoni.google_iab.BillingConnector
import games.moisoni.google_iab.BillingEventListener
import games.moisoni.google_iab.enums.ProductType
import games.moisoni.google_iab.models.BillingResponse
import games.moisoni.google_iab.models.ProductInfo
import games.moisoni.google_iab.models.PurchaseInfo

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class VoyagerScreenModel(private val repository: MainRepository, val storeData: StoreData) : ScreenModel {

    /**
     * Nothing in this class writes to this flow, so it keeps its initial text.
     */
    private val _testMeText = MutableStateFlow("initial value")
    val testMeText = _testMeText.asStateFlow()

    private val _specialModelDetail = MutableStateFlow<SpecialModelResponse?>(null)
    /**
     * The current item supplies the SKUs for price matching and purchases, and the modelId sent
     * for verification.
     */
    private val _currentItem = MutableStateFlow<ChatListModelElement?>(null)
    val currentItem = _currentItem.asStateFlow()

    /**
     * StateFlow skips values equal to the current one, so a second true only emits if
     * updateOnSubscribe sets it back to false in between.
     */
    private val _onSubscribeSuccess = MutableStateFlow<Boolean>(false)
    val onSubscribeSuccess = _onSubscribeSuccess.asStateFlow()

    fun updateOnSubscribe(isActive:Boolean){
        _onSubscribeSuccess.update { isActive }
    }

    val specialModelDetail = _specialModelDetail.asStateFlow()

    fun setSpecialmodelRes(response:SpecialModelResponse){
        _specialModelDetail.update { response }
    }

    /**
     * Both prices hold the formatted price of the first offer's first pricing phase, and stay
     * empty until products are fetched.
     */
    private val _price = MutableStateFlow("")
    val price = _price.asStateFlow()

    private val _promoPrice = MutableStateFlow("")
    val promoPrice = _promoPrice.asStateFlow()


    /**
     * Keeps P1M until a fetched billing period string equals the name of a SubsPeriod entry.
     */
    private val _period = MutableStateFlow(SubsPeriod.P1M)
    val period = _period.asStateFlow()


    /**
     * Set true by subscribe and subscribePromo, and set false on a billing error, on each
     * purchase, or by dismissLoadingPurchase.
     */
    private val _isLoading = MutableStateFlow<Boolean>(false)
    val isLoading = _isLoading.asStateFlow()


    private val _isPromoActive = MutableStateFlow<Boolean>(false)
    val isPromoActive = _isPromoActive.asStateFlow()

    fun setPromoState(state:Boolean){
        _isPromoActive.update { state }
    }


    /**
     * Holds hour, minute and second in that order, starting at zero.
     */
    private val _promoTime = MutableStateFlow(Triple(0, 0, 0))
    val promoTime = _promoTime.asStateFlow()
    fun setPromoTime(hour:Int,minute:Int,second:Int){
        _promoTime.update { Triple(hour,minute,second) }
    }


    fun setModelItem(model:ChatListModelElement){
        _currentItem.update { model }
    }


    /**
     * The token is fetched with getKey only when the stored one is empty, and saved only if getKey
     * returns non-null; a non-empty stored token is left unchanged.
     */
    suspend fun specialModelDetail(modelId: String,context: Context){

        val user = storeData.retrieveUserToken()

        if (user.isEmpty()){
            val token = getKey(context)
            if (token != null) {
                storeData.saveUserToken(token)
            }
        }

        // Response and error are checked separately: a response replaces the detail, while an
        // error is only logged and the previous detail stays.
        repository.specialModelDetail(modelId = modelId){_response,_error->
            if (_response != null){
                Log.i("wrwtreterter", "specialModelDetail: $_response")
                _specialModelDetail.update {_response }
            }
            if (_error != null){
                Log.i("wrwtreterter", "specialModelDetail: $_error")

            }
        }
    }


    /**
     * Stays null until initializeBilling, so the safe calls in subscribe and releaseBilling do
     * nothing before then.
     */
    private var billingConnector: BillingConnector? = null


    fun initializeBilling(list:List<String>, context: Context) {

        // The builder sets the subscription IDs from list, enables auto acknowledge, consume and
        // logging, connects, and then attaches the listener.
        billingConnector = BillingConnector(context, "YOUR_PLAY_LICENSE_KEY")
            .setSubscriptionIds(list)
            .autoAcknowledge()
            .autoConsume()
            .enableLogging()
            .connect().apply {


                setBillingEventListener(object : BillingEventListener {

                    override fun onBillingError(billingConnector: BillingConnector, response: BillingResponse) {
                        _isLoading.update { false }

                    }

                    override fun onProductsFetched(productDetails: MutableList<ProductInfo>) {

                        // Index 0 for offer and phase reads the same phase as the first() calls
                        // below, so each product needs at least one offer with one pricing phase.
                        for (productInfo in productDetails) {
                            val productId = productInfo.product
                            val offerIndex = 0
                            val pricingPhaseIndex = 0
                            val price = productInfo.getSubscriptionOfferPrice(offerIndex, pricingPhaseIndex)


                            val pricingPhase = productInfo.subscriptionOfferDetails.first().pricingPhases.first()
                            Log.i("VoyagerScreenModel", "onProductsFetched: ${pricingPhase.billingPeriod}")

                            if (productId == _currentItem.value?.model?.sku?.android) {

                                val billingPeriod = productInfo.subscriptionOfferDetails.first().pricingPhases.first().billingPeriod
                                if (billingPeriod != null) {
                                    // Play reports the billing period as an ISO 8601 duration such
                                    // as "P1M", which maps to SubsPeriod.P1M; an unknown string
                                    // leaves the period unchanged.
                                    val subsPeriod = SubsPeriod.entries.find { it.name == billingPeriod }
                                    if (subsPeriod != null) {
                                        _period.update { subsPeriod }
                                    }
                                }
                                _price.update { price }
                            } else if (productId == _currentItem.value?.model?.sku?.androidPromo) {
                                _promoPrice.update { price }
                            }
                        }
                    }

                    override fun onProductsPurchased(purchases: MutableList<PurchaseInfo>) {

                        // Each purchase is handled on its own: it is acknowledged, the loading
                        // flag is cleared, and a verification body is built.
                        for (response in purchases) {

                            billingConnector?.acknowledgePurchase(response)
                            _isLoading.update { false }
                            val purchase = response.purchase
                            val productId = response.product


                            val model = VerificationModel2(
                                purchase = purchase,
                                sku = productId,
                            )
                            // With no current item, modelId is sent as an empty string.
                            val bodyModel = VerifyCharacterSub(
                                data = model,
                                signature = response.signature,
                                type = "GOOGLE",
                                modelId = _currentItem.value?.model?.id?:"",

                                )


                            // Each verification runs in its own coroutine in screenModelScope,
                            // which Voyager cancels when the screen model is disposed.
                            screenModelScope.launch {

                                // The access token is read with getKey at this point, not from
                                // storeData.
                                repository.verifyPurchase(
                                    accessToken = getKey(context),
                                    verifyCharacterSub = bodyModel
                                ) { s: PurchaseResponse2?, f: String? ->

                                    if (s!=null){

                                        _onSubscribeSuccess.update { true }

                                    }
                                    // A failed verification is only logged, and onSubscribeSuccess
                                    // keeps its value.
                                    if (f!=null){

                                        Log.i("ssgdfgdfg4534534", "onProductsPurchased: $f")
                                    }



                                }
                            }




                        }


                    }

                    override fun onPurchasedProductsFetched(productType: ProductType, purchases: MutableList<PurchaseInfo>) {

                    }

                    override fun onPurchaseAcknowledged(purchase: PurchaseInfo) {
                        Log.i("sdfsgfferer", "onPurchaseAcknowledged: ${purchase.isAcknowledged}")
                    }

                    override fun onPurchaseConsumed(purchase: PurchaseInfo) {
                    }

                })


            }

    }

    /**
     * Starts the purchase flow for the current item's main SKU; with no item set, the product id
     * passed is null.
     */
    fun subscribe(activity: Activity) {
        _isLoading.update { true }
        billingConnector?.subscribe(activity, _currentItem.value?.model?.sku?.android)
    }

    fun subscribePromo(activity: Activity) {
        _isLoading.update { true }
        billingConnector?.subscribe(activity, _currentItem.value?.model?.sku?.androidPromo)
    }



    /**
     * Releases the connection but keeps the reference, so later calls still reach the released
     * connector.
     */
    fun releaseBilling(){
        billingConnector?.release()
    }

    fun dismissLoadingPurchase(){
        _isLoading.update { false }
    }

    /**
     * This member extension reads by index, so an offer or phase index out of range throws
     * IndexOutOfBoundsException.
     */
    fun ProductInfo.getSubscriptionOfferPrice(
        selectedOfferIndex: Int,
        selectedPricingPhaseIndex: Int
    ): String {
        return subscriptionOfferDetails
            .get(selectedOfferIndex)
            .pricingPhases
            .get(selectedPricingPhaseIndex)
            .formattedPrice
    }

}
