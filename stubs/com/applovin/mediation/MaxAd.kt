// Stand-in for the AppLovin MAX mediation types (com.applovin:applovin-sdk): the ad every request is
// filled with comes from this stand-in (network "stand-in", no revenue).
package com.applovin.mediation

class MaxAd(val adUnitId: String) {
    val networkName = "stand-in"
    val networkPlacement = adUnitId
    val revenue = 0.0
}

class MaxReward(val label: String, val amount: Int)

class MaxError(val code: Int, val message: String)
