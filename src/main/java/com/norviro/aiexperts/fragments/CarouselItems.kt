/*
 * Rebuilds the home carousel in place from remote config and the caller's flags. It first writes
 * the daily-challenge flag into the caller's state, then empties the list and builds a fresh one
 * in a fixed order: special character, voice call, daily challenge, and create AI. Each of the
 * first three banners needs both its flag and the app not being in review mode; create AI has no
 * condition. For example, with the special flag true, voice off, daily on and no review mode, the
 * result is [special, daily, create]; in review mode it is only [create].
 */
package com.norviro.aiexperts.fragments

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.norviro.aiexperts.AppConfig
import com.norviro.aiexperts.R
import com.norviro.aiexperts.gradientCallBanner
import com.norviro.aiexperts.gradientCreateAiBanner
import com.norviro.aiexperts.gradientDailyBanner
import com.norviro.aiexperts.gradientSpecialBanner
import com.norviro.aiexperts.jetpackcompose.FeatureBanner
import com.norviro.aiexperts.jetpackcompose.ItemCarousel

fun addCarouselItems(
    carouselItems: SnapshotStateList<ItemCarousel>,
    fragment: AiExpertFragment,
    hasDailyChallenge: MutableState<Boolean>,
    isSpecialBanner: MutableState<Boolean>
){
    // This is written even when review mode hides the banner, so other UI reading
    // hasDailyChallenge still follows the config.
    hasDailyChallenge.value = AppConfig.dailyChallenge()
    val hasVoiceBanner = AppConfig.voiceService()

    carouselItems.run {
        // Clearing first keeps repeated calls from duplicating banners.
        clear()
        val items = arrayListOf<ItemCarousel>()

        if (isSpecialBanner.value) {
            // The review-mode check is repeated for each banner. Only create AI skips it.
            if (!AppConfig.isReviewMode(fragment.requireContext())) {
                items += ItemCarousel(
                    featureName = FeatureBanner.SPECIAL_CHARACTER,
                    image = R.drawable.banner_special,
                    title = fragment.getString(R.string.carosualTitle5),
                    content = fragment.getString(R.string.carosualContentText5),
                    background = gradientSpecialBanner(),
                    buttonIcon = R.drawable.chat_icon2,
                    buttonLabel = fragment.getString(R.string.chatNow)
                )
            }
        }

        if (hasVoiceBanner) {
            if (!AppConfig.isReviewMode(fragment.requireContext())) {
                items += ItemCarousel(
                    featureName = FeatureBanner.VOICE_CALL,
                    image = R.drawable.callbannerimage,
                    title = fragment.getString(R.string.carosualTitleCall),
                    content = fragment.getString(R.string.carosualDescrpCall),
                    background = gradientCallBanner(),
                    buttonIcon = R.drawable.call_icon,
                    buttonLabel = fragment.getString(R.string.callNow)
                )
            }
        }

        if (hasDailyChallenge.value) {
            if (!AppConfig.isReviewMode(fragment.requireContext())) {
                items += ItemCarousel(
                    featureName = FeatureBanner.DAILY_CHALLENGE,
                    image = R.drawable.bannerdaily,
                    title = fragment.getString(R.string.carosualTitle2),
                    content = fragment.getString(R.string.carosualContentText2),
                    background = gradientDailyBanner(),
                    buttonIcon = R.drawable.playnow,
                    buttonLabel = fragment.getString(R.string.playNow)
                )
            }
        }
        // The "create AI" banner is always shown last
        items += ItemCarousel(
            featureName = FeatureBanner.CREATE_AI,
            image = R.drawable.bannerimage,
            title = fragment.getString(R.string.carosualTitle1),
            content = fragment.getString(R.string.carosualContentText1),
            background = gradientCreateAiBanner(),
            buttonIcon = R.drawable.plusiconn,
            buttonLabel = fragment.getString(R.string.createNow)
        )
        // The banners are collected in a local list and added in a single call, so the state list
        // changes once rather than once per banner.
        addAll(items)
    }
}
