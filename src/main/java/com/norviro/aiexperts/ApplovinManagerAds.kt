/*
 * Keeps one shared AppLovin MAX rewarded ad and one shared interstitial ad. Each is created lazily
 * by its create method, which also sets a listener and starts the first load. The listeners keep
 * the ads loaded: after a hide or a display failure they load again at once, and after a load
 * failure they retry on the main looper with a delay that doubles up to 64 seconds. Both ad types
 * share one retryAttempt counter, and any successful load resets it. Each displayed ad's revenue
 * is reported to Adjust, and the show methods do nothing unless the ad reports ready.
 */
package com.norviro.aiexperts

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustAdRevenue
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.MaxReward
import com.applovin.mediation.MaxRewardedAdListener
import com.applovin.mediation.ads.MaxInterstitialAd
import com.applovin.mediation.ads.MaxRewardedAd
import java.util.concurrent.TimeUnit
import kotlin.math.pow

object ApplovinManagerAds {
    /**
     * Null until createRewardedAd runs; later calls keep this instance and only replace its
     * listener.
     */
    internal var rewardedAd: MaxRewardedAd? = null
    internal var interstitialAd: MaxInterstitialAd? = null
    /**
     * Counts consecutive load failures of both ad types together, so failures of one lengthen the
     * other's next retry delay; it is a Double so it feeds pow directly.
     */
    internal var retryAttempt = 0.0

    /**
     * Calling this again installs a new listener, so only the most recent onUserRewarded callback
     * is invoked.
     */
    fun createRewardedAd(activity: Activity,onUserRewarded: () -> (Unit)) {
        if (rewardedAd == null) {
            rewardedAd = MaxRewardedAd.getInstance(
                    "YOUR_REWARDED_AD_UNIT_ID",
                    activity
            )
        }

        rewardedAd?.setListener(object : MaxRewardedAdListener {
            override fun onUserRewarded(ad: MaxAd, reward: MaxReward) {
                Log.i("ApplovinManagerAds", "onUserRewarded: ")
                onUserRewarded.invoke()

            }

            override fun onAdLoaded(ad: MaxAd) {

                // Rewarded ad is ready to be shown. rewardedAd.isReady() will now return 'true'
                // Reset retry attempt
                retryAttempt = 0.0
                Log.i("ApplovinManagerAds", "onAdLoaded: ")
            }


            override fun onAdLoadFailed(adUnitId: String, error: MaxError) {
                Log.i("ApplovinManagerAds", "onAdLoadFailed: ")
                // Rewarded ad failed to load
                // Retry with exponentially higher delays, up to a maximum delay of 64 seconds
                retryAttempt++
                val delayMillis = TimeUnit.SECONDS.toMillis(2.0.pow(retryAttempt.coerceAtMost(6.0)).toLong())
                // Example: the first failure makes retryAttempt 1, so the delay is 2000 ms; the
                // sixth and later failures all wait 64000 ms, because the exponent is capped at 6.
                Handler(Looper.getMainLooper()).postDelayed({
                    rewardedAd?.loadAd()

                }, delayMillis)
            }

            // Reloads at once, without the backoff used for load failures.
            override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) {
                // Rewarded ad failed to display. Load the next ad.

                rewardedAd?.loadAd()
                Log.i("ApplovinManagerAds", "onAdDisplayFailed: ")
            }

            override fun onAdDisplayed(ad: MaxAd) {
                // Revenue is sent in USD, tagged with the network, ad unit and placement taken
                // from the displayed MaxAd.
                val adjustAdRevenue = AdjustAdRevenue("applovin_max_sdk")
                adjustAdRevenue.adRevenueNetwork = ad.networkName
                adjustAdRevenue.adRevenueUnit = ad.adUnitId
                adjustAdRevenue.adRevenuePlacement = ad.networkPlacement
                adjustAdRevenue.setRevenue(ad.revenue, "USD")
                Adjust.trackAdRevenue(adjustAdRevenue)
            }


            override fun onAdClicked(ad: MaxAd) {}


            override fun onAdHidden(ad: MaxAd) {
                // rewarded ad is hidden. Pre-load the next ad
                rewardedAd?.loadAd()

                Log.i("ApplovinManagerAds", "onAdHidden: ")
            }
        })

        // Load the first rewarded ad
        if (rewardedAd?.isReady == false) {
            // The load is skipped when an ad is already ready, so repeated create calls do not
            // request a second load.
            rewardedAd?.loadAd()
        }
    }

    /**
     * Follows the same pattern as createRewardedAd, but builds the instance with a constructor and
     * has no reward callback.
     */
    fun createInterstitialAd(activity: Activity) {
        if (interstitialAd == null) {
            interstitialAd = MaxInterstitialAd(
                "YOUR_INTERSTITIAL_AD_UNIT_ID",
                activity
            )
        }

        interstitialAd?.setListener(object : MaxAdListener {

            override fun onAdDisplayed(ad: MaxAd) {
                val adjustAdRevenue = AdjustAdRevenue("applovin_max_sdk")
                adjustAdRevenue.adRevenueNetwork = ad.networkName
                adjustAdRevenue.adRevenueUnit = ad.adUnitId
                adjustAdRevenue.adRevenuePlacement = ad.networkPlacement
                adjustAdRevenue.setRevenue(ad.revenue, "USD")
                Adjust.trackAdRevenue(adjustAdRevenue)
            }

            override fun onAdHidden(ad: MaxAd) {
                // period() is taken as seconds, so 30 moves the next allowed interstitial time to
                // now plus 30000 ms.
                val delay = AppConfig.period()
                Constants.timeMillisInterstitial = (System.currentTimeMillis() + (delay * 1000L))
                interstitialAd?.loadAd()

                Log.i("ApplovinManagerAds", "onAdHidden: ")
            }

            override fun onAdClicked(ad: MaxAd) {

            }

            override fun onAdLoadFailed(adUnitId: String, error: MaxError) {
                Log.i("ApplovinManagerAds", "onAdLoadFailed: ")
                // This is the same counter the rewarded listener uses, so both ad types add to one
                // backoff.
                retryAttempt++
                val delayMillis = TimeUnit.SECONDS.toMillis(2.0.pow(retryAttempt.coerceAtMost(6.0)).toLong())
                Handler(Looper.getMainLooper()).postDelayed({
                    interstitialAd?.loadAd()

                }, delayMillis)
            }

            override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) {
                interstitialAd?.loadAd()
                Log.i("ApplovinManagerAds", "onAdDisplayFailed: ")
            }

            override fun onAdLoaded(ad: MaxAd) {
                Log.i("ApplovinManagerAds", "onAdLoaded: ")
                retryAttempt = 0.0
            }
        })

        if (interstitialAd?.isReady == false) {
            interstitialAd?.loadAd()
        }
    }


    /**
     * Does nothing when the ad is null or not ready, and it does not start a load.
     */
    fun showRewarded() {
        if (rewardedAd?.isReady == true) {
            rewardedAd?.showAd()

        }
    }

    fun showInstersial() {
        Log.i("ApplovinManagerAds", "showInstersial: "+interstitialAd?.isReady)
        if (interstitialAd?.isReady == true) {
            Log.i("ApplovinManagerAds", "showInstersial: ")
            interstitialAd?.showAd()

        }
    }

    /**
     * Only drops the reference; the next createInterstitialAd builds a new instance and listener.
     */
    fun removeInstersial(){
        interstitialAd = null
    }
}
