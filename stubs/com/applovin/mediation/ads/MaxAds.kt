// Stand-in for AppLovin MAX's MaxInterstitialAd and MaxRewardedAd (com.applovin:applovin-sdk): loadAd()
// fills at once; showAd() displays and hides the ad (a rewarded ad rewards the user in between).
package com.applovin.mediation.ads

import android.content.Context
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.MaxReward
import com.applovin.mediation.MaxRewardedAdListener

abstract class MaxFullscreenAd internal constructor(val adUnitId: String) {
    internal abstract val adListener: MaxAdListener?
    private var loaded: MaxAd? = null
    val isReady get() = loaded != null

    /**
     * Fills at once without a network request and never reaches onAdLoadFailed, unlike the SDK,
     * whose load completes later and can fail.
     */
    fun loadAd() {
        val ad = MaxAd(adUnitId)
        loaded = ad
        adListener?.onAdLoaded(ad)
    }

    /**
     * Display, reward and hide all happen inside this one call, whereas the SDK's ad stays on
     * screen until the user dismisses it.
     */
    fun showAd() {
        val ad = loaded
        if (ad == null) {
            adListener?.onAdDisplayFailed(MaxAd(adUnitId), MaxError(FULLSCREEN_AD_NOT_READY, "Ad not ready"))
            return
        }
        loaded = null
        adListener?.onAdDisplayed(ad)
        onDisplayed(ad)
        adListener?.onAdHidden(ad)
    }

    internal open fun onDisplayed(ad: MaxAd) = Unit

    private companion object {
        const val FULLSCREEN_AD_NOT_READY = -24
    }
}

class MaxInterstitialAd(adUnitId: String, context: Context) : MaxFullscreenAd(adUnitId) {
    internal override var adListener: MaxAdListener? = null

    fun setListener(listener: MaxAdListener?) {
        adListener = listener
    }
}

class MaxRewardedAd private constructor(adUnitId: String) : MaxFullscreenAd(adUnitId) {
    internal override var adListener: MaxRewardedAdListener? = null

    fun setListener(listener: MaxRewardedAdListener?) {
        adListener = listener
    }

    override fun onDisplayed(ad: MaxAd) {
        adListener?.onUserRewarded(ad, MaxReward("", 0))
    }

    companion object {
        private val instances = HashMap<String, MaxRewardedAd>()

        @JvmStatic
        fun getInstance(adUnitId: String, context: Context) = instances.getOrPut(adUnitId) { MaxRewardedAd(adUnitId) }
    }
}
