package com.norviro.aiexperts.screens

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.foundation.Image

import coil.ImageLoader
import coil.compose.AsyncImage
import coil.decode.VideoFrameDecoder
import coil.request.CachePolicy
import coil.request.ImageRequest
import coil.request.videoFrameMillis

import com.norviro.aiexperts.R
import com.norviro.aiexperts.jetpackcompose.BlurTransformation
import com.norviro.aiexperts.jetpackcompose.VideoPlayerSubs2
import com.norviro.aiexperts.jetpackcompose.bounceClick
import com.norviro.aiexperts.jetpackcompose.fontMedium
import com.norviro.aiexperts.ktornetwork.models.Content
import com.norviro.aiexperts.viewmodels.VoyagerScreenModel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

// Item content of the itemsIndexed grid in PurchaseCharacter.
class PurchaseCharacterItemsIndexedLambda(
    private val items: List<Content>,
    private val context: Context,
    private val scope: CoroutineScope,
    private val imageLoader: ImageLoader,
    private val screenModel: VoyagerScreenModel,
    private val isPromoActive: State<Boolean>,
    private val activity: Activity,
    private val countVisible: MutableIntState,
    private val events: MutableState<Content?>,
    private val modelName: MutableState<String>,
    private val fullScreenBitmap: MutableState<Bitmap?>,
    private val showFullScreenImage: MutableState<Boolean>,
    private val setOfNewVisibility: State<Set<String>>,
    private val fullScreenVideoUrl: MutableState<String?>,
    private val showFullScreenVideo: MutableState<Boolean>
) {
    /**
     * Renders one grid cell for items[index]. Types other than "image" and "video" render nothing.
     */
    @Composable
    operator fun invoke(
        itemScope: LazyGridItemScope,
        index: Int
    ) {
        // index must lie within items; the grid is expected to be built from this same list.
        val content = items[index]

        if (content.type == "image") {
            // The click handler is remembered on the listed keys only, so a change to
            // countVisible, events or the other MutableState holders does not rebuild it;
            // imageClickAction receives the holders themselves and reads their current values when
            // it runs.
            val onImageClick = remember(index, context, content, scope, imageLoader, screenModel, isPromoActive, activity) {
                imageClickAction(index, context, content, scope, screenModel, activity, countVisible, events, modelName, imageLoader, fullScreenBitmap, showFullScreenImage, isPromoActive)
            }
            // The 0.7 aspect ratio keeps cells portrait-shaped. The border is drawn only on
            // unlocked cells.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .aspectRatio(0.7f)
                    .bounceClick(onClick = onImageClick)
                    .padding(6.dp)
                    .clip(RoundedCornerShape(12.dp))
                    .clipToBounds()
                    .then(
                        if (index < countVisible.intValue) Modifier.border(
                            2.dp,
                            Color(0xFFD7D7D7),
                            RoundedCornerShape(12.dp)
                        ) else Modifier
                    ),
                contentAlignment = if (index > countVisible.intValue - 1) Alignment.Center else Alignment.TopEnd
            ) {
                // The url serves as both the memory and the disk cache key. Because of that, the
                // blurred and unblurred versions of one url share a cache entry, and the
                // transformation does not change the key.
                AsyncImage(
                    model = ImageRequest.Builder(context)
                        .data(content.url)
                        .dispatcher(Dispatchers.IO)
                        .transformations(listOf(BlurTransformation(if (index > countVisible.intValue - 1) 25 else 0)))
                        .memoryCacheKey(content.url)
                        .diskCacheKey(content.url)
                        .diskCachePolicy(CachePolicy.ENABLED)
                        .memoryCachePolicy(CachePolicy.ENABLED)
                        .build(),
                    contentDescription = "Image Description",
                    modifier = Modifier
                        .fillMaxSize(),  // Make image fill the box
                    contentScale = ContentScale.Crop,

                    )
                // This is the same locked test as index >= countVisible, written as index >
                // countVisible - 1. It must stay in step with the blur radius and contentAlignment
                // above so the blur and the unlock overlay appear together.
                if (index > countVisible.intValue - 1) {
                    Column(
                        modifier = Modifier.fillMaxSize(),
                        verticalArrangement = Arrangement.Center,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        Image(
                            painter = painterResource(R.drawable.image_icn),
                            contentDescription = "",
                            modifier = Modifier
                                .padding(vertical = 2.dp)
                                .size(32.dp),
                        )
                        Text(
                            stringResource(R.string.unlock2),
                            modifier = Modifier.padding(vertical = 2.dp),
                            color = Color.White,
                            fontFamily = fontMedium()
                        )
                    }
                } else {
                    // The NEW badge shows only when the set is non-empty and lacks this url. An
                    // empty set therefore marks nothing as new, instead of marking everything.
                    if (!setOfNewVisibility.value.contains(content.url) && !setOfNewVisibility.value.isEmpty()) {
                        Box(
                            modifier = Modifier
                                .padding(8.dp)
                                .background(
                                    brush = Brush.verticalGradient(
                                        colors = listOf(
                                            Color(0xFFC326E3),
                                            Color(0xFFED3134)
                                        )
                                    ), shape = RoundedCornerShape(4.dp)
                                ), contentAlignment = Alignment.TopStart
                        ) {

                            Text(
                                "NEW", modifier = Modifier.padding(horizontal = 3.dp, vertical = 4.dp),
                                color = Color.White,
                                fontSize = 10.sp,
                                fontFamily = fontMedium()
                            )

                        }
                    }

                }

            }
        } else if (content.type == "video") {
            // Items at index < countVisible are unlocked. For example, with countVisible = 3,
            // indices 0 to 2 play inline and index 3 onward shows a blurred still with the unlock
            // label.
            if (index < countVisible.intValue) {
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .aspectRatio(0.7f)
                        .bounceClick(onClick = { // 🔹 Handle video click
                            val eventItem = content
                            scope.launch {
                                // Each form's models are checked with forceFetchEventForms = true,
                                // so this suspends on the screen model and runs inside
                                // scope.launch rather than in the click lambda itself. Per model,
                                // only the first key of the first distinct result counts; an empty
                                // result list would throw on [0]. hasAccessSuspend is null when
                                // forms.models is null.
                                val hasAccessSuspend =
                                    eventItem.forms.models?.mapValues { model ->
                                        model.value.map { formData ->
                                            screenModel.hasAllItemsForFormData(
                                                formData,
                                                forceFetchEventForms = true
                                            )
                                        }
                                    }?.mapNotNull { (_, value) ->
                                        value.distinct()[0].keys.firstOrNull()
                                    }?.any()
                                // A null formIds, or a computed access check that came out false,
                                // plays the video full screen. Otherwise the remove-item sheet
                                // opens. A null hasAccessSuspend with non-null formIds takes the
                                // else branch, where forms.models!! would throw.
                                if (content.formIds == null || (hasAccessSuspend?.not() == true)) {
                                    fullScreenVideoUrl.value = content.url
                                    showFullScreenVideo.value =
                                        true // ✅ Show fullscreen-in-section video
                                } else {
                                    // events is set before the sheet opens, so the sheet can read
                                    // which content was tapped. modelName is cleared first and
                                    // then passed in as its empty value.
                                    events.value = content
                                    modelName.value = ""
                                    screenModel.updateShowSelectItemToRemoveSheet(
                                        modelName.value,
                                        eventItem.forms.models!!
                                    )
                                }
                            }
                        })
                        .padding(6.dp)
                        .clip(RoundedCornerShape(12.dp))
                        .clipToBounds()
                        .border(2.dp, Color(0xFFD7D7D7), RoundedCornerShape(12.dp)),
                    contentAlignment = Alignment.TopEnd
                ) {
                    // Only unlocked videos reach this inline player.
                    VideoPlayerSubs2(
                        modifier = Modifier
                            .fillMaxSize(),
                        url = content.url,

                        )
                    // This uses the same NEW rule as the image branch: no badge while
                    // setOfNewVisibility is empty.
                    if (!setOfNewVisibility.value.contains(content.url) && !setOfNewVisibility.value.isEmpty()) {
                        Box(
                            modifier = Modifier
                                .padding(8.dp)
                                .background(
                                    brush = Brush.verticalGradient(
                                        colors = listOf(
                                            Color(0xFFC326E3),
                                            Color(0xFFED3134)
                                        )
                                    ), shape = RoundedCornerShape(4.dp)
                                ), contentAlignment = Alignment.TopStart
                        ) {
                            Text(
                                "NEW", modifier = Modifier.padding(horizontal = 3.dp, vertical = 4.dp),
                                color = Color.White,
                                fontSize = 10.sp,
                                fontFamily = fontMedium()
                            )
                        }
                    }

                }
            } else {
                // A locked video is never played. Coil decodes one frame at 100 ms through
                // VideoFrameDecoder, requests it at 200 px and blurs it at radius 25, so the
                // thumbnail costs little to load.
                val imageRequest:ImageRequest = ImageRequest.Builder(context)
                    .data(content.url)
                    .memoryCacheKey(content.url)
                    .diskCacheKey(content.url)
                    .diskCachePolicy(CachePolicy.ENABLED)
                    .memoryCachePolicy(CachePolicy.ENABLED)
                    .decoderFactory(VideoFrameDecoder.Factory())
                    .videoFrameMillis(100)
                    .size(200)
                    .apply {
                        transformations(listOf(BlurTransformation(25)))
                    }
                    .build()
                // Tapping a locked video routes to the promo or purchase flow instead of playback.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .aspectRatio(0.7f)
                        .bounceClick(
                            onClick = {
                                promoClickAction(screenModel,activity,events,modelName,isPromoActive)
                            }
                        )
                        .padding(6.dp)
                        .clip(RoundedCornerShape(12.dp))
                        .clipToBounds(),
                    contentAlignment = Alignment.Center
                ) {
                    // This shows the blurred frame built above as the locked cover.
                    AsyncImage(
                        model = imageRequest,
                        contentDescription = "video thumbnail",
                        modifier = Modifier.fillMaxSize(),
                        contentScale = ContentScale.Crop
                    )
                    Column(
                        modifier = Modifier.fillMaxSize(),
                        verticalArrangement = Arrangement.Center,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        Image(
                            painter = painterResource(R.drawable.watch_icn),
                            contentDescription = "",
                            modifier = Modifier
                                .padding(vertical = 2.dp)
                                .size(32.dp),
                        )
                        Text(
                            stringResource(R.string.unlock2),
                            modifier = Modifier.padding(vertical = 2.dp),
                            color = Color.White,
                            fontFamily = fontMedium()
                        )
                    }
                }
            }
        }
    }

}
