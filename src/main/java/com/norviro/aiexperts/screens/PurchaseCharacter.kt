/*
 * Draws a full-screen subscription paywall for one special model, with every piece of data read
 * from a Koin-provided VoyagerScreenModel through state flows. The header shows the model's
 * images, name and counters. A two-column grid shows its content: the first few items open in a
 * full-screen image viewer or video overlay, and later items start a purchase instead. A bottom
 * panel, shown only once a price is known, holds the subscribe button and the promo countdown. The
 * grid's bottom padding is taken from the panel's measured height. The overlays and the loading
 * dialog are drawn after the main column, so they sit on top of it, and the back button closes
 * them before it closes the activity.
 */
package com.norviro.aiexperts.screens

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import cafe.adriel.voyager.navigator.Navigator
import android.app.Activity
import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.rounded.Close
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.TileMode
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.sp
import androidx.core.graphics.drawable.toBitmap
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import cafe.adriel.voyager.core.screen.Screen
import cafe.adriel.voyager.koin.koinScreenModel
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.currentOrThrow
import coil.ImageLoader
import coil.compose.AsyncImage
import coil.request.CachePolicy
import coil.request.ImageRequest
import coil.size.Precision
import com.norviro.aiexperts.FirebaseEvents
import com.norviro.aiexperts.R
import com.norviro.aiexperts.activities.SubsCharacterActivity
import com.norviro.aiexperts.jetpackcompose.CustomDialog
import com.norviro.aiexperts.jetpackcompose.bounceClick
import com.norviro.aiexperts.jetpackcompose.fontBold
import com.norviro.aiexperts.jetpackcompose.fontMedium
import com.norviro.aiexperts.jetpackcompose.fontRegular
import com.norviro.aiexperts.jetpackcompose.VideoPlayerSubs
import com.norviro.aiexperts.jetpackcompose.flipclock.Flipper
import com.norviro.aiexperts.viewmodels.VoyagerScreenModel
import com.smarttoolfactory.image.zoom.ZoomableImage
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

/**
 * Treats the receiver as a pixel count and converts it to Dp with the current density. For
 * example, 330 px at density 3 gives 110 dp. It must be read inside a composition, because
 * LocalDensity is a composition local.
 */
val Int.toDp: Dp @Composable get() = with(LocalDensity.current) { this@toDp.toDp() }
/**
 * Is the opposite direction of toDp: the receiver is taken as dp and returned as pixels. For
 * example, 16f at density 2.5 gives 40f.
 */
val Float.toPx: Float @Composable get() = with(LocalDensity.current) { this@toPx.dp.toPx() }

/**
 * Composes the screen as the root of a Voyager Navigator, so that LocalNavigator.currentOrThrow
 * inside Content can find one.
 */
@Preview @Composable fun PurchaseCharacterPreview() {
    Navigator(PurchaseCharacter())
}

/**
 * Has no constructor state. Everything it shows comes from the screen model's flows, and
 * everything it changes is either local Compose state or a call on that model.
 */
class PurchaseCharacter : Screen {

    @Composable
    override fun Content() {

        // The two overlay flags and the values that feed the overlays. videoUrl is read by the
        // video overlay, and bitmap is read by the image viewer. The grid's click handler sets
        // each pair.
        val showImageViewer = remember { mutableStateOf(false) }
        val showVideo = remember { mutableStateOf(false) }
        val videoUrl = remember { mutableStateOf("") }
        val bitmap = remember { mutableStateOf<ImageBitmap?>(null) }
        val context = LocalContext.current
        // Requires the hosting context to be an Activity, or the cast throws. The activity is
        // passed to the model's subscribe calls.
        val activity = LocalContext.current as Activity
        val coroutineScope = rememberCoroutineScope()
        val imageLoader = ImageLoader(context)
        val navigator = LocalNavigator.currentOrThrow
        // Holds the price panel's height in pixels plus ten percent. It stays 0 until the panel is
        // first measured, and it is used as the grid's bottom content padding.
        var bottomPadding by remember { mutableIntStateOf(0) }

        val infiniteTransition = rememberInfiniteTransition(label = "")
        // Moves the end point of the button's shimmer gradient along the diagonal from 0 to 6500
        // px. Each cycle waits 1600 ms and then animates for 1400 ms with FastOutSlowIn easing.
        // infiniteRepeatable restarts from 0 by default.
        val gradientOffset by infiniteTransition.animateFloat(
            initialValue = 0f,
            targetValue = 6500f,
            animationSpec = infiniteRepeatable(
                animation = tween(1400, 1600, FastOutSlowInEasing)
            ),
            label = ""
        )

        // Resolved through Koin and scoped to this screen by Voyager, so every state below comes
        // from the same model instance across recompositions.
        val model = koinScreenModel<VoyagerScreenModel>()
        val priceState = model.price.collectAsStateWithLifecycle()
        val isLoadingState = model.isLoading.collectAsStateWithLifecycle()
        // Maps each period value to display text with the context. The text is empty until the
        // first emission, which is why the button and info text can briefly show an empty period.
        val periodTextState = model.period.map { it.toText(context) }.collectAsStateWithLifecycle(
            initialValue = ""
        )
        val specialResponseState = model.specialModelDetail.collectAsStateWithLifecycle()
        // Starts as an empty set, so loadingComplete below counts as true for every item until the
        // set arrives. orEmpty below also covers a null emission.
        val icons = model.storeData.iconVisibility.collectAsStateWithLifecycle(
            initialValue = emptySet()
        )
        val onSubscribeSuccess = model.onSubscribeSuccess.collectAsStateWithLifecycle()
        val isPromoActive = model.isPromoActive.collectAsStateWithLifecycle()
        val promoPrice = model.promoPrice.collectAsStateWithLifecycle()
        val promoTime = model.promoTime.collectAsStateWithLifecycle()
        // Is remembered so that one FirebaseEvents object is built per composition lifetime
        // instead of one per recomposition.
        val firebaseEvents = remember { mutableStateOf(FirebaseEvents(context)) }
        // Is computed once, from whatever specialModelDetail holds at first composition, and later
        // emissions don't update it. Spaces and then dots become underscores, so "Chef Pro v1.2"
        // becomes "Chef_Pro_v1_2", and a missing name gives an empty string.
        val specialName = remember {
            mutableStateOf(
                specialResponseState.value?.model?.name?.replace(
                    " ",
                    "_"
                )?.replace(".", "_") ?: ""
            )
        }
        // Is the number of grid items that open without a subscription. It is read once at first
        // composition and falls back to 2, so with 2, indexes 0 and 1 open and index 2 onward
        // starts a purchase.
        val howContentIfNotPremium = remember {
            mutableIntStateOf(specialResponseState.value?.howContentIfNotPremium?.toInt() ?: 2)
        }


        // Is rebuilt on every animation frame, because its end offset follows gradientOffset. This
        // moves the light band across the subscribe button's background.
        val gradient = Brush.linearGradient(
            colors = listOf(
                Color.White.copy(alpha = 1f),
                Color(0xFFBBBBBB),
                Color.White.copy(alpha = 1f)
            ),
            start = Offset(0f, 0f),
            end = Offset(gradientOffset, gradientOffset)
        )

        // Closes whichever overlay is open, or finishes the activity when neither is open. The
        // finish check runs first, on the current flags, so one press never closes an overlay and
        // finishes the activity together. If both overlays were open, both close.
        fun onBackPressed() {
            // Requires the context to be a SubsCharacterActivity, or the cast throws.
            if (!showVideo.value && !showImageViewer.value) (context as SubsCharacterActivity).finish()
            if (showVideo.value) showVideo.value = false
            if (showImageViewer.value) showImageViewer.value = false
        }

        // Unlike back, this ignores presses while an overlay is open. The overlays cover the
        // header anyway.
        fun onCloseIconPressed() {
            if (!showVideo.value && !showImageViewer.value) (context as SubsCharacterActivity).finish()
        }

        // Logs the click with the remembered model name. It then picks the promo or the regular
        // purchase flow from the promo flag's value at the moment of the click.
        fun subscribeClick() {
            firebaseEvents.value.clickSpecialXSubBtn(specialName.value)
            if (!isPromoActive.value) {
                model.subscribe(activity)
            } else {
                model.subscribePromo(activity)
            }
        }

        BackHandler {
            onBackPressed()
        }

        // The effect is keyed on the success flag, so it reruns only when the flag changes. Only
        // the change to true dismisses the loading dialog and moves on to the owned content (this
        // screen is the navigator's root, so popping it would do nothing).
        LaunchedEffect(onSubscribeSuccess.value) {
            if (onSubscribeSuccess.value) {
                model.dismissLoadingPurchase()
                redirectIfSubscribed(navigator, onSubscribeSuccess, model)
            }
        }

        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(Brush.verticalGradient(listOf(Color(0xFFC326E3), Color(0xFFED3134)))),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {


            // Stacks three layers, all top-centred. First is the 200 dp header image with the
            // close icon, then a 200 dp row that puts the star at its bottom-right, then a 260 dp
            // row whose bottom-aligned 96 dp avatar spans 164–260 dp and so straddles the header's
            // lower edge.
            Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.TopCenter) {
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(200.dp),
                    contentAlignment = Alignment.TopEnd
                ) {
                    // Uses the paywall image URL as both the memory and the disk cache key, with
                    // both caches enabled. A repeated URL is therefore served from cache. Loading
                    // runs on the IO dispatcher.
                    AsyncImage(
                        model = ImageRequest.Builder(context)
                            .data(specialResponseState.value?.model?.paywallImage)
                            .dispatcher(Dispatchers.IO)
                            .memoryCacheKey(specialResponseState.value?.model?.paywallImage)
                            .diskCacheKey(specialResponseState.value?.model?.paywallImage)
                            .diskCachePolicy(CachePolicy.ENABLED)
                            .memoryCachePolicy(CachePolicy.ENABLED)
                            .build(),
                        contentDescription = "Image Description",
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(200.dp),
                        contentScale = ContentScale.Crop
                    ) // Load image from URL

                    // statusBarsPadding comes before the 16 dp padding, so the icon sits below the
                    // status bar and the 16 dp gap is added beneath the bar's inset.
                    Icon(
                        imageVector = Icons.Rounded.Close,
                        contentDescription = "",
                        modifier = Modifier
                            .statusBarsPadding()
                            .padding(16.dp)
                            .size(24.dp)
                            .bounceClick {
                                onCloseIconPressed()
                            },
                        tint = Color.White
                    )
                }


                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(200.dp)
                        .padding(horizontal = 8.dp),
                    horizontalArrangement = Arrangement.End,
                    verticalAlignment = Alignment.Bottom
                ) {
                    Icon(
                        painterResource(id = R.drawable.start_character),
                        contentDescription = "star",
                        tint = Color.Unspecified,
                        modifier = Modifier.size(45.dp)
                    )
                }


                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(260.dp)
                        .padding(horizontal = 16.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Bottom
                ) {
                    AsyncImage(
                        model = ImageRequest.Builder(context)
                            .data(specialResponseState.value?.model?.profileImage)
                            .dispatcher(Dispatchers.IO)
                            .memoryCacheKey(specialResponseState.value?.model?.profileImage)
                            .diskCacheKey(specialResponseState.value?.model?.profileImage)
                            .diskCachePolicy(CachePolicy.ENABLED)
                            .memoryCachePolicy(CachePolicy.ENABLED)
                            .build(),
                        contentDescription = "Image Description",
                        modifier = Modifier
                            .size(96.dp)
                            .border(1.5.dp, Color.White, CircleShape)
                            .clip(CircleShape)
                            .clipToBounds(),
                        contentScale = ContentScale.Crop,
                    )

                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(start = 8.dp, bottom = 24.dp),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Text(
                            text = specialResponseState.value?.model?.name ?: "",
                            color = Color.White,
                            fontSize = 22.sp,
                            fontWeight = FontWeight.SemiBold,
                        )
                        Row(
                            horizontalArrangement = Arrangement.spacedBy(
                                8.dp,
                                Alignment.CenterHorizontally
                            ),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Row(verticalAlignment = Alignment.CenterVertically) {
                                Icon(
                                    painterResource(id = R.drawable.ic_gallery_tile),
                                    contentDescription = "",
                                    tint = Color.White,
                                    modifier = Modifier
                                        .padding(horizontal = 3.dp)
                                        .size(18.dp)
                                )
                                // Shows the number of content items, or nothing while the detail
                                // or its content is null.
                                Text(
                                    text = specialResponseState.value?.content?.size?.toString()
                                        ?: "",
                                    color = Color.White,
                                    fontSize = 12.sp
                                )
                            }

                            Row(verticalAlignment = Alignment.CenterVertically) {
                                Icon(
                                    imageVector = Icons.Filled.Person,
                                    contentDescription = "",
                                    tint = Color.White,
                                    modifier = Modifier
                                        .padding(horizontal = 3.dp)
                                        .size(18.dp)
                                )
                                Text(
                                    text = specialResponseState.value?.model?.sessionCount ?: "",
                                    color = Color.White,
                                    fontSize = 12.sp
                                )
                            }
                        }
                    }
                }
            }

            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp, vertical = 8.dp),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.Top
            ) {
                Icon(
                    painterResource(id = R.drawable.clip_icon),
                    contentDescription = "clip",
                    tint = Color.White,
                    modifier = Modifier
                        .padding(horizontal = 6.dp)
                        .size(13.dp)
                )
                Text(
                    text = specialResponseState.value?.model?.descriptionSpecial ?: "",
                    color = Color.White,
                    fontSize = 13.sp,
                    fontFamily = fontRegular(),
                    lineHeight = 13.sp
                )
            }

            // Fills the remaining height below the description. BottomCenter alignment pins the
            // price panel to the bottom, drawn over the grid, which is why the grid needs
            // bottomPadding to scroll its last row clear.
            Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.BottomCenter
            ) {
                // The grid is composed only once the detail and its content list are non-null.
                // Until then, the box holds at most the price panel.
                specialResponseState.value?.content?.let { content ->
                    LazyVerticalGrid(
                        columns = GridCells.Fixed(2),
                        modifier = Modifier
                            .fillMaxSize(),
                        contentPadding = PaddingValues(
                            start = 16.dp, end = 16.dp, top = 8.dp, bottom = bottomPadding.toDp
                        )
                    ) {
                        // Each item keeps its own spinner flag. It starts from the item's
                        // isLoading field and is then driven by the thumbnail request's listener.
                        itemsIndexed(content) { index, contentItem ->
                            var isLoading by remember { mutableStateOf(contentItem.isLoading == true) }
                            val isVideo = contentItem.isVideo == true
                            // Lets a free item open unless the "model-special-random" flag is
                            // present in the icon set and the item itself is marked as loading.
                            // Both conditions must hold to block the click.
                            val loadingComplete =
                                !icons.value.orEmpty().contains("model-special-random") || contentItem.isLoading != true
                            Column(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .aspectRatio(1f)
                                    .padding(2.dp)
                                    .bounceClick {
                                        // Items past the free preview count lead to the subscription
                                        if (index >= howContentIfNotPremium.intValue) {
                                            subscribeClick()
                                        } else if (loadingComplete) {
                                            if (!isVideo) {
                                                // Loads the full image outside composition with the
                                                // screen's shared loader. The viewer opens only
                                                // after the result is converted. A failed load
                                                // leaves a null drawable, so the viewer shows only
                                                // its close icon.
                                                coroutineScope.launch {
                                                    val result = imageLoader.execute(
                                                        ImageRequest.Builder(context)
                                                            .data(contentItem.url)
                                                            .crossfade(true)
                                                            .build()
                                                    )
                                                    bitmap.value = result.drawable?.toBitmap()
                                                        ?.asImageBitmap()

                                                    showImageViewer.value = true
                                                }
                                            } else {
                                                // No download here: the URL goes straight to the
                                                // video overlay, which streams it.
                                                videoUrl.value = contentItem.url.toString()
                                                showVideo.value = true
                                            }
                                        }
                                    }
                                    .clip(RoundedCornerShape(6.dp)),
                            ) {

                                // For videos, the thumbnail is the item's preview link, and for
                                // images it is the image URL itself. It is decoded at an 800×600
                                // target as a software bitmap. onStart, onSuccess and onError keep
                                // the per-item spinner flag in step with the request.
                                AsyncImage(
                                    model = ImageRequest.Builder(context)
                                        .data(
                                            if (isVideo) contentItem.previewLink else contentItem.url
                                        )
                                        .size(800, 600)
                                        .precision(Precision.AUTOMATIC)
                                        .allowHardware(false)
                                        .listener(
                                            onStart = {
                                                isLoading = true
                                            },
                                            onSuccess = { _, _ ->
                                                isLoading = false
                                            },
                                            onError = { _, _ ->
                                                isLoading = false
                                            }
                                        )
                                        .crossfade(true)
                                        .build(),
                                    contentDescription = null,
                                    contentScale = ContentScale.FillBounds,

                                    modifier = Modifier
                                        .fillMaxSize(),
                                )

                                // Draws a half-transparent white layer with a small spinner over
                                // the thumbnail while its request is running.
                                if (isLoading) {
                                    Box(
                                        modifier = Modifier
                                            .fillMaxSize()
                                            .background(Color.White.copy(alpha = 0.5f)),
                                        contentAlignment = Alignment.Center
                                    ) {
                                        CircularProgressIndicator(
                                            color = Color(0xffC45CE5),
                                            strokeWidth = 2.dp,
                                            modifier = Modifier.size(10.dp)

                                        )
                                    }
                                }
                            }
                        }
                    }
                }


                // The whole purchase panel waits for a non-empty price. While it is absent,
                // bottomPadding keeps its last value, which is 0 at first.
                if (priceState.value.isNotEmpty())
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .clip(RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp))
                            .clipToBounds()
                            .background(Color.Black.copy(alpha = 0.5f))
                            .padding(vertical = 8.dp)
                            .onSizeChanged {
                                // Converts the measured pixel height into the grid's bottom
                                // padding with a 10% margin, truncated. A 300 px panel gives 330,
                                // which toDp turns into 110 dp at density 3. A change in panel
                                // height triggers a recomposition with the new padding.
                                bottomPadding = ((it.height * 1.1).toInt())
                            },
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {


                        Text(
                            text = stringResource(R.string.exclusive),
                            modifier = Modifier
                                .padding(vertical = 8.dp),
                            color = Color.White,
                            fontSize = 18.sp,
                            fontFamily = fontMedium(),
                            textAlign = TextAlign.Center
                        )


                        if (isPromoActive.value) {
                            // Shows promoTime as hour, minute and second, taken from the triple's
                            // first, second and third values. It is composed only while the promo
                            // is active.
                            Flipper(
                                modifier = Modifier.padding(bottom = 6.dp),
                                hour = promoTime.value.first,
                                minute = promoTime.value.second,
                                second = promoTime.value.third,
                                backgroundColor = Color.Black,
                                textColor = Color.White,
                                dividerColor = Color.White.copy(alpha = .6f)
                            )
                        }


                        // bounceClick is applied before the size and clip, so the whole padded
                        // button area starts the purchase. The shimmer gradient fills the rounded
                        // shape.
                        Box(
                            modifier = Modifier
                                .padding(horizontal = 28.dp)
                                .bounceClick {
                                    subscribeClick()
                                }
                                .fillMaxWidth()
                                .height(42.dp)
                                .clip(RoundedCornerShape(12.dp))
                                .background(gradient),
                            contentAlignment = Alignment.Center
                        ) {
                            // The promo label strikes through the regular price and follows it
                            // with the promo price. For example, price "$4.99", promo "$1.99" and
                            // period "week" give "Subscribe ($4.99 $1.99 / week)". Without a
                            // promo, the localized weeklyPriceSub string is filled with the price
                            // and the period.
                            val buttonText = buildAnnotatedString {
                                if (isPromoActive.value) {
                                    append("Subscribe (")
                                    withStyle(
                                        style = SpanStyle(
                                            textDecoration = TextDecoration.LineThrough
                                        ),
                                    ) {
                                        append(priceState.value)
                                    }
                                    append(" ${promoPrice.value} / ${periodTextState.value})")
                                } else {
                                    append(
                                        stringResource(
                                            R.string.weeklyPriceSub,
                                            priceState.value,
                                            periodTextState.value
                                        )
                                    )
                                }
                            }
                            // Draws the label with the same two-color vertical gradient as the
                            // screen background. The promo text is one point smaller, in both size
                            // and line height, so that the longer label fits the 42 dp button.
                            Text(
                                text = buttonText, style = androidx.compose.ui.text.TextStyle(
                                    brush = Brush.verticalGradient(
                                        colors = listOf(
                                            Color(0xFFC326E3),
                                            Color(0xFFED3134)
                                        ), tileMode = TileMode.Mirror
                                    ), fontSize = if (isPromoActive.value) 15.sp else 16.sp,
                                    fontFamily = fontBold()
                                ),
                                fontFamily = fontMedium(),
                                textAlign = TextAlign.Center,
                                lineHeight = if (isPromoActive.value) 15.sp else 16.sp,
                            )
                        }

                        Text(
                            text = stringResource(R.string.restore),
                            modifier = Modifier
                                .padding(vertical = 12.dp)
                                .bounceClick {

                                },
                            color = Color.White,
                            fontSize = 14.sp,
                            fontFamily = fontRegular(),
                            textAlign = TextAlign.Center
                        )

                        // Fills the info string with the period text in lower case.
                        // navigationBarsPadding keeps the text above the system navigation bar.
                        Text(
                            text = stringResource(
                                R.string.subsInfoText,
                                periodTextState.value.lowercase()
                            ),
                            modifier = Modifier
                                .padding(horizontal = 12.dp)
                                .navigationBarsPadding(),
                            color = Color.White,
                            fontSize = 11.sp,
                            fontFamily = fontRegular(),
                            textAlign = TextAlign.Center,
                            lineHeight = 11.sp
                        )

                    }
            }
        }

        // Is declared after the main column, so when it is visible it covers the whole screen. It
        // fades and expands in, and fades and shrinks out.
        AnimatedVisibility(visible = showVideo.value,
            enter = fadeIn() + expandVertically(),
            exit = fadeOut() + shrinkVertically()
        ) {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(Color(0xFF181818)),
                contentAlignment = Alignment.TopEnd
            ) {
                VideoPlayerSubs(
                    Modifier.fillMaxSize(),
                    true,
                    true,
                    0,
                    videoUrl.value
                )

                Icon(
                    imageVector = Icons.Rounded.Close,
                    contentDescription = "",
                    modifier = Modifier
                        .bounceClick {
                            // The overlay is only visible while showVideo is true, so this toggle
                            // sets it to false. The back handler does the same.
                            showVideo.value = !showVideo.value
                        }
                        .padding(16.dp)
                        .statusBarsPadding(),
                    tint = Color.White
                )
            }
        }


        AnimatedVisibility(visible = showImageViewer.value,
            enter = fadeIn() + expandVertically(),
            exit = fadeOut() + shrinkVertically()
        ) {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(Color(0xFF181818)),
                contentAlignment = Alignment.TopEnd
            ) {
                // Shows the zoomable image only when a bitmap was produced. Otherwise the dark
                // backdrop and the close icon appear alone.
                bitmap.value?.apply {
                    ZoomableImage(
                        modifier = Modifier
                            .background(Color(0xFF181818))
                            .fillMaxSize(),
                        imageBitmap = this@apply, contentScale = ContentScale.Fit
                    )
                }

                Icon(
                    imageVector = Icons.Rounded.Close,
                    contentDescription = "",
                    modifier = Modifier
                        .bounceClick {
                            showImageViewer.value = !showImageViewer.value
                        }
                        .padding(16.dp)
                        .statusBarsPadding(),
                    tint = Color.White
                )
            }
        }

        // Is visible while the model reports loading. A dismiss request clears the loading state
        // through the model rather than through local state.
        CustomDialog(
            modifier = Modifier.width(90.dp),
            show = isLoadingState.value,
            onDismiss = { model.dismissLoadingPurchase() }
        ) {
            CircularProgressIndicator(color = Color.White)
        }


    }
}
