package com.norviro.aiexperts.screens

import androidx.compose.runtime.MutableState

import com.norviro.aiexperts.FirebaseEvents
import com.norviro.aiexperts.ktornetwork.models.Content
import com.norviro.aiexperts.viewmodels.VoyagerScreenModel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Click handler for a free special video. The analytics event fires first, then the URL is set
 * before the full-screen flag so the player opens with the right video.
 */
internal class SpecialVideoFreeClick(
    val item: Content,
    val scope: CoroutineScope,
    val events: MutableState<FirebaseEvents>,
    val modelName: MutableState<String>,
    val fullScreenVideoUrl: MutableState<String>,
    val showFullScreenVideo: MutableState<Boolean>,
    val screenModel: VoyagerScreenModel,
): () -> Unit {
    override operator fun invoke() {
        events.value.clickedSpecialVideoFree(modelName.value)
        fullScreenVideoUrl.value = item.url
        showFullScreenVideo.value = true
        // The screen-model work runs in the given scope after the UI state is already set.
        scope.launch(block = SpecialVideoFreeClickBlock(screenModel=screenModel, item=item))
    }
}
