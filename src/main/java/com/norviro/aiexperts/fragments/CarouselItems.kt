package com.norviro.aiexperts.fragments

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.norviro.aiexperts.AppConfig
import com.norviro.aiexperts.R
import com.norviro.aiexperts.gradient1
import com.norviro.aiexperts.gradient2
import com.norviro.aiexperts.gradient3
import com.norviro.aiexperts.gradientCallBanner
import com.norviro.aiexperts.jetpackcompose.FeatureBanner
import com.norviro.aiexperts.jetpackcompose.ItemCarousel

/**
 * Rebuilds the carousel from scratch on every call, in a fixed order: special, voice call, daily
 * challenge, create AI. When every flag is off or review mode is on, only the create AI banner
 * remains.
 */
fun addCarouselItems(
    carouselItems: SnapshotStateList<ItemCarousel>,
    fragment: AiExpertFragment,
    hasDailyChallenge: MutableState<Boolean>,
    isSpecialBanner: MutableState<Boolean>
){
    // This writes the caller's state as a side effect, so the daily challenge flag tracks
    // AppConfig even when the banner is hidden in review mode.
    hasDailyChallenge.value = AppConfig.dailyChallenge()
    val hasVoiceBanner = AppConfig.voiceService()

    carouselItems.run {
        // Clearing first keeps repeated calls from duplicating banners.
        clear()
        val items = arrayListOf<ItemCarousel>()

        if (isSpecialBanner.value) {
            // Review mode suppresses every optional banner, but never the create AI banner.
            if (!AppConfig.isReviewMode(fragment.requireContext())) {
                items += ItemCarousel(
                    featureBanner = FeatureBanner.SPECIAL_CHARACTER,
                    bannerImage = R.drawable.banner_special,
                    carouselTitle = fragment.getString(R.string.carosualTitle5),
                    description = fragment.getString(R.string.carosualContentText5),
                    gradient = gradient3(),
                    createButtonIcon = R.drawable.chat_icon2,
                    createButtonText = fragment.getString(R.string.chatNow)
                )
            }
        }

        if (hasVoiceBanner) {
            if (!AppConfig.isReviewMode(fragment.requireContext())) {
                items += ItemCarousel(
                    featureBanner = FeatureBanner.VOICE_CALL,
                    bannerImage = R.drawable.callbannerimage,
                    carouselTitle = fragment.getString(R.string.carosualTitleCall),
                    description = fragment.getString(R.string.carosualDescrpCall),
                    gradient = gradientCallBanner(),
                    createButtonIcon = R.drawable.call_icon,
                    createButtonText = fragment.getString(R.string.callNow)
                )
            }
        }

        if (hasDailyChallenge.value) {
            if (!AppConfig.isReviewMode(fragment.requireContext())) {
                items += ItemCarousel(
                    featureBanner = FeatureBanner.DAILY_CHALLENGE,
                    bannerImage = R.drawable.bannerdaily,
                    carouselTitle = fragment.getString(R.string.carosualTitle2),
                    description = fragment.getString(R.string.carosualContentText2),
                    gradient = gradient2(),
                    createButtonIcon = R.drawable.playnow,
                    createButtonText = fragment.getString(R.string.playNow)
                )
            }
        }
        // The "create AI" banner is always shown last
        items += ItemCarousel(
            featureBanner = FeatureBanner.CREATE_AI,
            bannerImage = R.drawable.bannerimage,
            carouselTitle = fragment.getString(R.string.carosualTitle1),
            description = fragment.getString(R.string.carosualContentText1),
            gradient = gradient1(),
            createButtonIcon = R.drawable.plusiconn,
            createButtonText = fragment.getString(R.string.createNow)
        )
        // Items are collected locally and added in a single call after the clear.
        addAll(items)
    }
}
