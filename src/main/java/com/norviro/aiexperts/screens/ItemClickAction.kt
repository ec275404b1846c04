/*
 * Builds the click handler for one content item, wrapped in a callable value class. An item whose
 * index is below the shared visible count logs a free-photo event, loads its image through Coil
 * into the full-screen bitmap state and saves its icon visibility. Any other item logs a pro-photo
 * event and starts the promo or regular subscription flow, chosen by the promo state at click
 * time.
 */
package com.norviro.aiexperts.screens

import android.app.Activity
import android.content.Context
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap
import androidx.core.graphics.drawable.toBitmap
import coil.ImageLoader
import coil.request.ImageRequest
import com.norviro.aiexperts.FirebaseEvents
import com.norviro.aiexperts.ktornetwork.models.Content
import com.norviro.aiexperts.viewmodels.VoyagerScreenModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@JvmInline
value class ItemClickAction(val callback: () -> Unit) : () -> Unit {
    override fun invoke() = callback()
}

private fun ItemClickAction(
    index: Int,
    context: Context,
    item: Content,
    scope: CoroutineScope,
    screenModel: VoyagerScreenModel,
    activity: Activity,
    countVisible: MutableIntState,
    events: MutableState<FirebaseEvents>,
    modelName: MutableState<String>,
    imageLoader: ImageLoader,
    fullScreenBitmap: MutableState<ImageBitmap?>,
    showFullScreenImage: MutableState<Boolean>,
    isPromoActive: State<Boolean>
) = ItemClickAction {
    // Items below the visible count open in full screen; the rest lead to a subscription.
    if (index < countVisible.value) {
        events.value.clickedSpecialPhotoFree(modelName.value)
        val imageRequest = ImageRequest.Builder(context)
            .crossfade(true)
            .data(item.url)
            .build()
        scope.launch {
            val result = imageLoader.execute(imageRequest).drawable
            // If the load yields no drawable, the bitmap becomes null but the full-screen flag is
            // still set.
            fullScreenBitmap.value = result?.toBitmap()?.asImageBitmap()
            showFullScreenImage.value = true
        }
        // Runs in its own coroutine, so saving does not wait for the image load.
        scope.launch {
            saveIconVisibilityForItem(screenModel,item)
        }
    } else {
        events.value.clickedSpecialPhotoPro(modelName.value)
        if (!isPromoActive.value) {
            screenModel.subscribe(activity)
        } else {
            screenModel.subscribePromo(activity)
        }
    }
}
