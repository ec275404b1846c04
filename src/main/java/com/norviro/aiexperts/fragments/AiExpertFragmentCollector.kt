/*
 * Builds the home screen's banner carousel when the collected flow emits true, and then makes sure
 * categories are loaded before asking the fragment to draw the rest of its UI. The Compose content
 * keeps the carousel list, a pager and a microphone permission status in remembered state. A tap
 * on a banner is handled by feature: voice call, daily challenge, create AI or special-character
 * tab. The voice-call path checks the permission first, and the permission callback can continue
 * into the call. Both paths end in the same premium check and voice-auth request.
 */
package com.norviro.aiexperts.fragments

import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.core.view.isVisible
import com.norviro.aiexperts.AppConfig
import com.norviro.aiexperts.Constants
import com.norviro.aiexperts.Dialog
import com.norviro.aiexperts.FirebaseEvents
import com.norviro.aiexperts.LetsCheckPermission
import com.norviro.aiexperts.R
import com.norviro.aiexperts.RemoteConfig
import com.norviro.aiexperts.activities.CallAIActivity
import com.norviro.aiexperts.activities.InDailyChatActivity
import com.norviro.aiexperts.findActivity
import com.norviro.aiexperts.getDate
import com.norviro.aiexperts.jetpackcompose.ComposeCarousel
import com.norviro.aiexperts.jetpackcompose.CustomPagerIndicator
import com.norviro.aiexperts.jetpackcompose.FeatureBanner
import com.norviro.aiexperts.jetpackcompose.ItemCarousel
import com.norviro.aiexperts.jetpackcompose.Status
import com.norviro.aiexperts.jetpackcompose.requestPermission
import com.norviro.aiexperts.networking.Conclude
import com.norviro.aiexperts.networking.models.AuthInfo
import com.norviro.aiexperts.networking.models.AuthReq
import com.norviro.aiexperts.networking.models.CategoryItem
import com.norviro.aiexperts.networking.models.Message
import kotlinx.coroutines.flow.FlowCollector

/**
 * Collector bound to one fragment; it reads and drives that fragment's binding, view model and
 * view lifecycle owner.
 */
internal class AiExpertFragmentCollector(private val fragment: AiExpertFragment) : FlowCollector<Boolean> {
    /**
     * An emitted false does nothing, so the compose view keeps whatever content and visibility it
     * already had.
     */
    override suspend fun emit(value: Boolean) {
        if (value) {
            fragment.binding?.composeView?.setContent {
                // Both banner states are read from AppConfig once, when the composable first
                // enters composition, and remember keeps those values across recompositions.
                val dailyChallenge = remember { mutableStateOf(AppConfig.dailyChallenge()) }
                val specialCharacterBanner = remember { mutableStateOf(AppConfig.specialCharacterBanner()) }
                var carouselItems = remember {
                    mutableStateListOf<ItemCarousel>()
                }
                val scope = rememberCoroutineScope()
                // The page count is a lambda over the snapshot list, so the pager picks up items
                // added after the first composition.
                val pagerState = rememberPagerState(pageCount = { carouselItems.size })
                // The constant key runs this effect once per entry into composition.
                // addCarouselItems is given the list and both banner states.
                LaunchedEffect(true) {
                    addCarouselItems(carouselItems, fragment, dailyChallenge, specialCharacterBanner)
                }
                // Remembered microphone permission state. It starts at INITIAL and is overwritten
                // with every result the permission callback receives.
                var status by remember { mutableStateOf(Status.INITIAL) }
                val context = LocalContext.current

                val firebaseEvents = FirebaseEvents(
                    context
                )

                // RECORD_AUDIO is the only permission this screen requests.
                val input = android.Manifest.permission.RECORD_AUDIO

                val permissionLauncher = requestPermission(
                    input
                ) {
                    // The call continues only when the previous status was NOT_ASKED,
                    // DENIED_WITH_RATIONALE or DENIED_WITH_NEVER_ASK and the new result is
                    // GRANTED_ALREADY. Example: NOT_ASKED followed by GRANTED_ALREADY starts the
                    // call. INITIAL followed by GRANTED_ALREADY only records the status, so the
                    // user must tap the banner again.
                    if ((status != Status.NOT_ASKED && status != Status.DENIED_WITH_RATIONALE && status != Status.DENIED_WITH_NEVER_ASK)
                        || it != Status.GRANTED_ALREADY
                    ) {
                        // The settings dialog appears for just two moves: NOT_ASKED to
                        // DENIED_WITH_RATIONALE, and DENIED_WITH_RATIONALE to
                        // DENIED_WITH_NEVER_ASK. Any other non-granting result is only stored.
                        if ((status == Status.NOT_ASKED && it == Status.DENIED_WITH_RATIONALE)
                            || (status == Status.DENIED_WITH_RATIONALE && it == Status.DENIED_WITH_NEVER_ASK)
                        ) {
                            Dialog
                                .universal(fragment.layoutInflater, fragment.requireActivity(), fragment.getString(R.string.notallowedPermissionRecordAudio), fragment.getString(R.string.settings)) {
                                    LetsCheckPermission(context.findActivity() as AppCompatActivity)
                                        .openAppSystemSettings()
                                }
                        }
                    } else {
                        // The code path below matches the banner-tap voice path: premium users
                        // request voice auth, and all other users get the no-more-calls dialog.
                        if (Constants.user?.isPremium == true) {
                            fragment.viewModel.getAuthVoice(AuthReq(RemoteConfig.instance.authVoice()))
                                .observe(fragment.viewLifecycleOwner) { result: Conclude<AuthInfo> ->
                                    if (result.status == com.norviro.aiexperts.retrofit.Status.SUCCESS) {
                                        // Only a SUCCESS result with non-null data starts the
                                        // call. Other statuses fall through without feedback.
                                        result.data?.run {
                                            // These static fields on CallAIActivity are set before
                                            // startActivity, so they are already assigned when the
                                            // activity is created.
                                            CallAIActivity.tts = textToSpeech
                                            CallAIActivity.stt = stt()
                                            firebaseEvents.callMadeFromBanner()
                                            // This is null when no model in Constants.aiModels has
                                            // the id from AppConfig.voiceModel().
                                            CallAIActivity.currentItem =
                                                Constants.aiModels.firstOrNull { it.id == AppConfig.voiceModel() }
                                            context.startActivity(
                                                Intent(
                                                    context,
                                                    CallAIActivity::class.java
                                                )
                                            )
                                        }
                                    }
                                }
                        } else {
                            firebaseEvents.basicUserClickedCallPro()
                            Dialog.noMoreVoiceCall(
                                fragment.layoutInflater,
                                fragment.requireActivity()
                            )
                        }
                    }
                    // This runs after the branches above, so the conditions there compare the old
                    // status with the new result.
                    status = it
                }
                // Nothing is drawn until at least one carousel item exists. This keeps the pager
                // from being composed with zero pages.
                if (carouselItems.isNotEmpty())
                    Box(
                        contentAlignment = Alignment.BottomCenter,
                        modifier = Modifier
                    ) {
                        ComposeCarousel(
                            Modifier,
                            carouselItems,
                            pagerState,
                            itemsCount = carouselItems.size,
                        ) {
                            // Dispatch on the tapped item's feature. Each branch reads the current
                            // Constants and fragment state when the tap happens.
                            when (it.featureName) {
                                FeatureBanner.VOICE_CALL -> {
                                    // With the permission already granted, the voice call goes
                                    // straight to the premium check.
                                    if (status == Status.GRANTED_ALREADY) {
                                        if (Constants.user?.isPremium == true) {
                                            fragment.viewModel.getAuthVoice(AuthReq(RemoteConfig.instance.authVoice()))
                                                .observe(fragment.viewLifecycleOwner) { result: Conclude<AuthInfo> ->
                                                    if (result.status == com.norviro.aiexperts.retrofit.Status.SUCCESS) {
                                                        result.data?.run {
                                                            CallAIActivity.tts = textToSpeech
                                                            CallAIActivity.stt = stt()
                                                            firebaseEvents.callMadeFromBanner()
                                                            CallAIActivity.currentItem =
                                                                Constants.aiModels.firstOrNull { it.id == AppConfig.voiceModel() }
                                                            context.startActivity(
                                                                Intent(
                                                                    context,
                                                                    CallAIActivity::class.java
                                                                )
                                                            )
                                                        }
                                                    }
                                                }
                                        } else {
                                            firebaseEvents.basicUserClickedCallPro()
                                            Dialog.noMoreVoiceCall(
                                                fragment.layoutInflater,
                                                fragment.requireActivity()
                                            )
                                        }
                                    } else {
                                        // Without the permission, the launcher asks for it. The
                                        // result reaches the callback above, which may then start
                                        // the call.
                                        permissionLauncher.launch(input)
                                    }
                                }

                                FeatureBanner.DAILY_CHALLENGE -> {
                                    // The daily-challenge click is logged before any limit check,
                                    // so blocked taps are counted too.
                                    FirebaseEvents(fragment.requireContext()).dailyClicked()
                                    // With no user in Constants, the tap does nothing beyond the
                                    // logged event.
                                    Constants.user?.run {
                                        // Access requires a remaining daily limit above zero or a
                                        // premium account. For example, daily = 0 on a non-premium
                                        // user goes to the limit dialog.
                                        if (limits.daily > 0 || isPremium)
                                            // Each allowed tap attaches an observer to the
                                            // dailyChallenge LiveData for the fragment's view
                                            // lifecycle.
                                            fragment.viewModel.dailyChallenge.observe(fragment.viewLifecycleOwner) {
                                                if (it.status == com.norviro.aiexperts.retrofit.Status.SUCCESS && it != null) {
                                                    it.data?.run {
                                                        // A finished challenge blocks only non-premium
                                                        // users. Premium users always reach the chat.
                                                        if (finished == true && !isPremium) {
                                                            Dialog.limitExceed(
                                                                fragment.layoutInflater,
                                                                fragment.requireActivity()
                                                            )
                                                        } else {
                                                            // The timestamp format has no time-zone suffix. The
                                                            // same value is used for both time fields of the
                                                            // intro message.
                                                            val currentTime =
                                                                getDate(System.currentTimeMillis(), "yyyy-MM-dd'T'HH:mm:ss.SSS")
                                                            // If the model has an intro, it becomes a "system"
                                                            // message placed before the existing messages.
                                                            val introMsg = model.intro?.let {
                                                                Message(
                                                                    "system",
                                                                    it,
                                                                    "",
                                                                    currentTime,
                                                                    currentTime
                                                                )
                                                            }
                                                            val allMessages = ArrayList<Message>()
                                                            introMsg?.let { allMessages.add(it) }
                                                            allMessages.addAll(messages)
                                                            // The challenge's message list is replaced in place,
                                                            // so the object handed to InDailyChatActivity starts
                                                            // with the intro.
                                                            messages = allMessages
                                                            // The chat screen gets the challenge through a
                                                            // static field assigned just before it is started.
                                                            InDailyChatActivity.currentItem = this
                                                            fragment.startActivity(
                                                                Intent(
                                                                    fragment.requireActivity(),
                                                                    InDailyChatActivity::class.java
                                                                )
                                                            )
                                                        }
                                                    }
                                                }
                                            }
                                        else {
                                            Dialog.limitExceed(
                                                fragment.layoutInflater,
                                                fragment.requireActivity()
                                            )
                                        }
                                    }
                                }

                                // Creating an AI is handed entirely to the fragment.
                                FeatureBanner.CREATE_AI -> fragment.createAINow()

                                FeatureBanner.SPECIAL_CHARACTER -> {
                                    // This picks the first category whose name contains "special",
                                    // ignoring case. If none matches, the tap does nothing.
                                    Constants.allCategories.firstOrNull {
                                        // The tab is chosen by the category's position in
                                        // Constants.allCategories, so the tab order must follow
                                        // that list.
                                        it.name.contains(
                                            "special",
                                            true
                                        )
                                    }?.let { item ->
                                        fragment.binding?.tabLayout?.selectTab(
                                            fragment.binding?.tabLayout?.getTabAt(
                                                Constants.allCategories.indexOf(item)
                                            )
                                        )
                                    }
                                }
                            }
                        }
                        // The indicator shares pagerState with the carousel. Its place at the
                        // bottom comes from the Box's BottomCenter alignment.
                        CustomPagerIndicator(
                            pagerState = pagerState,
                            modifier = Modifier.padding(vertical = 5.dp)
                        )
                    }
            }
            // The view is shown right after content is set. The carousel inside stays empty until
            // items arrive.
            fragment.binding?.composeView?.isVisible = true
            // Cached categories skip the network call, and the fragment builds its UI immediately.
            if (Constants.allCategories.isNotEmpty()) {
                fragment.fetchUI()
            } else {
                // The categories response is observed for the fragment's view lifecycle. Results
                // other than SUCCESS leave the categories empty, and fetchUI is not called.
                fragment.viewModel.categories().observe(fragment.viewLifecycleOwner) {
                    if (it.status == com.norviro.aiexperts.retrofit.Status.SUCCESS) {
                        it.data?.let { items ->
                            Constants.allCategories = items
                            // An "All" entry with index 0L is added to the fetched list. The list
                            // from the response must therefore be mutable.
                            Constants.allCategories.apply {
                                add(
                                    CategoryItem(
                                        id = "id",
                                        name = fragment.getString(R.string.all),
                                        isActive = true,
                                        createdAt = "",
                                        updatedAt = "",
                                        index = 0L
                                    )
                                )
                                // Sorting is skipped when only the added "All" entry is present,
                                // as with an empty response.
                                if (size > 1) sortWith(AiExpertFragmentSortByComparator())
                            }
                            // fetchUI runs only after the categories are stored and sorted, so it
                            // sees the final order.
                            fragment.fetchUI()
                        }
                    }
                }
            }
        }
    }
}
