/*
 * Holds process-wide mutable state in a single object: cached lists and models from networking,
 * the current user, mode flags and two timestamps. Any caller can read or replace these fields
 * directly.
 */
package com.norviro.aiexperts

import com.norviro.aiexperts.networking.models.AIModelItem
import com.norviro.aiexperts.networking.models.CategoryItem
import com.norviro.aiexperts.networking.models.ChatListModelElement
import com.norviro.aiexperts.networking.models.CreateAIData
import com.norviro.aiexperts.networking.models.CustomAIModelList
import com.norviro.aiexperts.networking.models.SkuResponseModelElement
import com.norviro.aiexperts.networking.models.User

object Constants {

    var skuList = arrayListOf<SkuResponseModelElement>()
    var aiModels = arrayListOf<AIModelItem>()
    var allCategories = arrayListOf<CategoryItem>()
    var chatList = arrayListOf<ChatListModelElement>()
    var user: User? = null
    var createAIData: CreateAIData? = null
    var isFromNot : String =""
    var dailyChat:ChatListModelElement?= null
    var customAIList: CustomAIModelList?= null
    var promoSku:SkuResponseModelElement?= null
    var freshInstall = false
    /**
     * Returns freshInstall, which is false until some caller sets it.
     */
    fun isFreshInstall() = freshInstall
    var isTestMode = false
    var timeMillisRewarded = System.currentTimeMillis()
    /**
     * Both timestamps are set when the object is first used; the interstitial one starts 60
     * seconds ahead, and ApplovinManagerAds pushes it forward after each hidden interstitial.
     */
    var timeMillisInterstitial = System.currentTimeMillis()+(60 * 1000L)
}
