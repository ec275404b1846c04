/*
 * Renders the profile of one special model from the view model's specialModelDetail flow: banner,
 * avatar, name, counts, description, a two-column gallery and an animated Start Chatting button.
 * Two remembered values link the gallery to a full-screen viewer: a tap stores the tile index in
 * currentPage and sets isExpanded, and the viewer opens on that page. While the viewer is open,
 * back closes it instead of finishing the activity. The button reads viewModel.currentItem and
 * either reuses a matching chat from Constants.chatList or builds and registers a new one. It then
 * fills static fields on InChatActivity and starts that activity.
 */
package com.norviro.aiexperts.screens

import androidx.compose.runtime.Composable
import cafe.adriel.voyager.navigator.Navigator
import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.rounded.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.TileMode
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.layout.ContentScale
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import cafe.adriel.voyager.core.screen.Screen
import cafe.adriel.voyager.koin.koinScreenModel
import coil.ImageLoader
import coil.compose.AsyncImage
import coil.request.CachePolicy
import com.norviro.aiexperts.Constants
import com.norviro.aiexperts.FirebaseEvents
import com.norviro.aiexperts.R
import com.norviro.aiexperts.activities.InChatActivity
import com.norviro.aiexperts.activities.SubsCharacterActivity
import com.norviro.aiexperts.getDate
import com.norviro.aiexperts.jetpackcompose.CarouselWithPager
import com.norviro.aiexperts.jetpackcompose.bounceClick
import com.norviro.aiexperts.jetpackcompose.fontBold
import com.norviro.aiexperts.jetpackcompose.fontMedium
import com.norviro.aiexperts.jetpackcompose.fontRegular
import com.norviro.aiexperts.networking.models.ChatListModelElement
import com.norviro.aiexperts.networking.models.Message
import com.norviro.aiexperts.networking.models.Model
import com.norviro.aiexperts.viewmodels.VoyagerScreenModel
import com.safedk.android.utils.Logger
import kotlinx.coroutines.Dispatchers
import java.util.ArrayList

/**
 * Hosts AlreadyPurchase as the root screen of a Voyager Navigator.
 */
@Composable
fun AlreadyPurchasePreview() = Navigator(AlreadyPurchase())

/**
 * Holds no constructor state; everything shown comes from the Koin-provided VoyagerScreenModel and
 * from Compose state remembered inside Content.
 */
class AlreadyPurchase : Screen {
    @OptIn(ExperimentalFoundationApi::class)
    @Composable
    override fun Content() {
        val context = LocalContext.current
        val activity = LocalContext.current as Activity
        val scope = rememberCoroutineScope()
        ImageLoader(context)
        // Drives the button shimmer. The value climbs from 0 to 6500 with FastOutSlowIn easing
        // over 1400 ms after a 1600 ms pause. infiniteRepeatable restarts it from 0, so one full
        // cycle takes 3000 ms.
        val infiniteTransition = rememberInfiniteTransition(label = "")
        var gradientOffset = infiniteTransition.animateFloat(
            initialValue = 0f,
            targetValue = 6500f,
            animationSpec = infiniteRepeatable(
                animation = tween(
                    durationMillis = 1400,
                    delayMillis = 1600,
                    easing = FastOutSlowInEasing
                )
            ), label = ""
        )
        // Stops for the button background, which runs from Offset.Zero to the animated point (v,
        // v). The grey stop sits halfway, so with the end at (400, 400) the grey peak is near
        // (200, 200). As v grows the band slides diagonally out of view, and the default clamp
        // paints white beyond the end point.
        val colors = listOf(
            Color(0xffffffff).copy(alpha = 1f),
            Color(0xFFBBBBBB),
            Color(0xffffffff).copy(alpha = 1f)
        )
        // Koin supplies the model scoped to this screen. currentItem is the chat entry the button
        // opens, and specialModelDetail carries the profile and gallery data that every section
        // below reads.
        val viewModel: VoyagerScreenModel = koinScreenModel()
        val currentItem = viewModel.currentItem.collectAsStateWithLifecycle()
        // Shared between the gallery and the viewer: isExpanded shows the viewer and currentPage
        // holds the tapped index. Both use plain remember, so they reset if the screen leaves
        // composition.
        val isExpanded = remember { mutableStateOf(false) }
        val currentPage = remember { mutableIntStateOf(0) }
        // With the viewer closed, back finishes the host activity, which must be a
        // SubsCharacterActivity or the cast throws. With it open, back only closes the viewer. The
        // first branch leaves isExpanded unchanged, so the two branches never both run.
        BackHandler {
            if (!isExpanded.value) {
                (context as SubsCharacterActivity).finish()
            }
            if (isExpanded.value) {
                isExpanded.value = false
            }
        }
        // Remembered so that one FirebaseEvents instance built from the context serves every
        // recomposition and the button's click handler.
        val firebaseEvents: MutableState<FirebaseEvents> = remember {
            mutableStateOf(
                FirebaseEvents(
                    context
                )
            )
        }
        // Null until the view model has data. Texts then fall back to empty strings, the gallery
        // is skipped and the viewer receives an empty list.
        val specialModelResponse = viewModel.specialModelDetail.collectAsStateWithLifecycle()

        // The purple-to-red gradient column stacks header, description and gallery box from the
        // top, and the gallery box takes whatever height remains.
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
            modifier = Modifier
                .fillMaxSize()
                .background(
                    Brush.verticalGradient(
                        listOf(
                            Color(0xFFC326E3),
                            Color(0xFFED3134),
                        )
                    )
                )
        ) {
            // Banner height in dp, shared by the banner image, its box and the star row so their
            // bottoms line up. The avatar row is 260 dp tall with a bottom-aligned 96 dp avatar.
            // The avatar therefore spans 164 to 260 dp and overlaps the banner's lower 36 dp.
            val boxHeight = 200f
            val iconSize = 18f
            // Children of this Box are drawn in order, so the star row and then the avatar row sit
            // on top of the banner.
            Box(
                modifier = Modifier.fillMaxWidth(),
                contentAlignment = Alignment.TopCenter
            ) {
                // TopEnd alignment places the close icon at the banner's upper right, below the
                // status bar.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(boxHeight.dp),
                    contentAlignment = Alignment.TopEnd
                ) {
                    // The banner image uses its URL as both memory and disk cache key and is
                    // cropped to fill the full width.
                    AsyncImage(
                        coil.request.ImageRequest.Builder(context)
                            .data(specialModelResponse.value?.model?.paywallImage)
                            .dispatcher(Dispatchers.IO)
                            .memoryCacheKey(specialModelResponse.value?.model?.paywallImage)
                            .diskCacheKey(specialModelResponse.value?.model?.paywallImage)
                            .diskCachePolicy(CachePolicy.ENABLED)
                            .memoryCachePolicy(CachePolicy.ENABLED)
                            .build(),
                        contentDescription = "Image Description",
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(boxHeight.dp),
                        contentScale = ContentScale.Crop
                    )
                    // Finishes the activity only while the viewer is closed.
                    Icon(
                        modifier = Modifier
                            .statusBarsPadding()
                            .padding(16f.dp)
                            .size(24f.dp)
                            .bounceClick {
                                if (!isExpanded.value) {
                                    (context as SubsCharacterActivity).finish()
                                }
                            },
                        imageVector = Icons.Rounded.Close,
                        contentDescription = "",
                        tint = Color.White
                    )
                }
                // Matches the banner height, so the bottom-aligned star lands at the banner's
                // lower right corner.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(boxHeight.dp)
                        .padding(horizontal = 8.dp),
                    horizontalArrangement = Arrangement.End,
                    verticalAlignment = Alignment.Bottom
                ) {
                    Icon(
                        painter = painterResource(R.drawable.start_character),
                        modifier = Modifier
                            .size(45.dp),
                        tint = Color.Unspecified,
                        contentDescription = "star"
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
                        coil.request.ImageRequest.Builder(context)
                            .data(specialModelResponse.value?.model?.profileImage)
                            .dispatcher(Dispatchers.IO)
                            .memoryCacheKey(specialModelResponse.value?.model?.profileImage)
                            .diskCacheKey(specialModelResponse.value?.model?.profileImage)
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
                    // Fills the width beside the avatar. The 24 dp bottom padding lifts the name
                    // and counts above the avatar's bottom edge, and SpaceBetween pushes the
                    // counts to the right end.
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(start = 8.dp, end = 0.dp, top = 0.dp, bottom = 24.dp),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Text(
                            text = specialModelResponse.value?.model?.name ?: "",
                            color = Color.White,
                            fontSize = 22.sp,
                            fontWeight = FontWeight.SemiBold
                        )
                        // Two count groups 8 dp apart: gallery size, then session count.
                        Row(
                            verticalAlignment = Alignment.CenterVertically,
                            horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.CenterHorizontally),
                            modifier = Modifier
                        ) {
                            Row(
                                verticalAlignment = Alignment.CenterVertically,
                                horizontalArrangement = Arrangement.Start,
                                modifier = Modifier
                            ) {
                                Icon(
                                    painter = painterResource(R.drawable.ic_gallery_tile),
                                    modifier = Modifier
                                        .padding(horizontal = 3.dp)
                                        .size(iconSize.dp),
                                    tint = Color.White,
                                    contentDescription = ""
                                )
                                // Gallery size as text; for example, 12 items show "12".
                                Text(
                                    text = specialModelResponse.value?.content?.size?.toString() ?: "",
                                    color = Color.White,
                                    fontSize = 12.sp
                                )
                            }

                            Row(
                                verticalAlignment = Alignment.CenterVertically,
                                horizontalArrangement = Arrangement.Start,
                                modifier = Modifier
                            ) {
                                Icon(
                                    Icons.Filled.Person,
                                    modifier = Modifier
                                        .padding(horizontal = 3.dp)
                                        .size(iconSize.dp),
                                    tint = Color.White,
                                    contentDescription = ""
                                )
                                // sessionCount is already text and is shown as it comes.
                                Text(
                                    text = specialModelResponse.value?.model?.sessionCount ?: "",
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
                    .padding(16.dp),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.Top
            ) {
                Icon(
                    painter = painterResource(R.drawable.clip_icon),
                    modifier = Modifier
                        .padding(horizontal = 6.dp)
                        .size(13.dp),
                    tint = Color.White,
                    contentDescription = "clip"
                )
                // lineHeight equals fontSize, so wrapped description lines sit tightly together.
                Text(
                    text = specialModelResponse.value?.model?.descriptionSpecial ?: "",
                    color = Color.White,
                    fontSize = 13.sp,
                    fontFamily = fontRegular(),
                    lineHeight = 13.sp
                )
            }

            // Takes the remaining height. The grid fills it, and the button is composed after the
            // grid and aligned bottom-center, so it floats over the grid's lower edge.
            Box(
                modifier = Modifier
                    .fillMaxSize(),
                contentAlignment = Alignment.BottomCenter
            ) {
                // The grid is composed only once content is non-null.
                specialModelResponse.value?.content?.let {
                    LazyVerticalGrid(
                        columns = GridCells.Fixed(2),
                        modifier = Modifier.fillMaxSize(),
                        contentPadding = PaddingValues(16.dp)
                    ) {
                        // Ignores the element argument and reads it[index], which is the same
                        // entry.
                        itemsIndexed(it) { index, _ ->
                            Box(
                                modifier = Modifier.padding(8.dp),
                                contentAlignment = Alignment.BottomCenter
                            ) {
                                // Uses the tile URL as its cache key and falls back to
                                // person_placeholder when loading fails. Tap and long press do the
                                // same thing: record the index and open the viewer. The null
                                // indication removes the press effect.
                                AsyncImage(
                                    coil.request.ImageRequest.Builder(context)
                                        .data(it[index].url)
                                        .dispatcher(Dispatchers.IO)
                                        .memoryCacheKey(it[index].url)
                                        .diskCacheKey(it[index].url)
                                        .diskCachePolicy(CachePolicy.ENABLED)
                                        .memoryCachePolicy(CachePolicy.ENABLED)
                                        .build(),
                                    contentDescription = "image",
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .height(200.dp)
                                        .clip(RoundedCornerShape(16.dp))
                                        .combinedClickable(
                                            remember { MutableInteractionSource() },
                                            null,
                                            onLongClick = {
                                                currentPage.intValue = index
                                                isExpanded.value = true
                                            },
                                            onClick = {
                                                currentPage.intValue = index
                                                isExpanded.value = true
                                            }
                                        ),
                                    contentScale = ContentScale.Crop,
                                    error = painterResource(R.drawable.person_placeholder)
                                )
                            }
                        }
                    }
                }
                // Start Chatting button, with the moving white-grey-white gradient as its
                // background and a 12 dp rounded clip.
                Box(
                    Modifier
                        .padding(horizontal = 28.dp, vertical = 24.dp)
                        .navigationBarsPadding()
                        .bounceClick {
                            // Does nothing while currentItem is null. Otherwise it searches the
                            // shared Constants.chatList for a chat with the same model id: a match
                            // is reused and no match gets a new entry. Either way the event name
                            // is trimmed and spaces and dots become underscores, so "Chat Bot 2.0"
                            // becomes "Chat_Bot_2_0".
                            currentItem.value?.let { chatListElement ->
                                Constants.chatList.find { it.model.id == chatListElement.model.id }
                                    ?.let { existingChat ->
                                        firebaseEvents.value.clickSpecialStartChat(
                                            name = chatListElement.model.name.trim()
                                                .replace(" ", "_")
                                                .replace(".", "_")
                                        )
                                        // The reuse path hands over the chat object found in
                                        // chatList, not currentItem itself, and marks
                                        // chatCreatedAlready true.
                                        InChatActivity.currentItem = existingChat
                                        InChatActivity.specialModelResponse =
                                            specialModelResponse.value
                                        InChatActivity.chatCreatedAlready = true
                                        // Started only after the static fields above are assigned.
                                        safedkStartActivity(
                                            context,
                                            Intent(
                                                context,
                                                InChatActivity::class.java
                                            )
                                        )
                                    }
                                    ?: run {
                                        // Same event name as the reuse path, sent before the new
                                        // chat is built.
                                        firebaseEvents.value.clickSpecialStartChat(
                                            name = chatListElement.model.name.trim()
                                                .replace(" ", "_")
                                                .replace(".", "_")
                                        )
                                        // A new Model filled argument by argument from the current
                                        // item's model, with isSpecial and sku passed by name.
                                        val model: Model = Model(
                                            chatListElement.model.id,
                                            chatListElement.model.name,
                                            chatListElement.model.category,
                                            chatListElement.model.botJob,
                                            chatListElement.model.description,
                                            chatListElement.model.sessionCount,
                                            chatListElement.model.previewImageLink,
                                            chatListElement.model.profileImage,
                                            chatListElement.model.updatedAt,
                                            chatListElement.model.background,
                                            chatListElement.model.isPremium,
                                            chatListElement.model.suggestion,
                                            chatListElement.model.content,
                                            chatListElement.model.voice,
                                            isSpecial = chatListElement.model.isSpecial,
                                            sku = chatListElement.model.sku
                                        )
                                        // One timestamp from the current time, used for both date
                                        // arguments of the placeholder message.
                                        val date = getDate(
                                            System.currentTimeMillis(),
                                            "yyyy-MM-dd'T'HH:mm:ss.SSS"
                                        )
                                        // Placeholder first message whose first argument is
                                        // "typing".
                                        val message: Message =
                                            Message(
                                                "typing",
                                                "",
                                                "",
                                                date,
                                                date,
                                            )
                                        // The new chat reuses the current item's id. Its list
                                        // argument starts empty and receives the placeholder
                                        // message just below.
                                        val chatListModelElement = ChatListModelElement(
                                            chatListElement.id,
                                            "it1.user",
                                            model,
                                            ArrayList(),
                                            false,
                                            "yyyy-MM-dd'T'HH:mm:ss.SSS",
                                            "yyyy-MM-dd'T'HH:mm:ss.SSS",
                                            0L
                                        )
                                        chatListModelElement.messages.add(message)
                                        InChatActivity.currentItem = chatListModelElement
                                        // Once registered, the next tap for this model finds the
                                        // entry and takes the reuse path instead of building
                                        // another one.
                                        Constants.chatList.add(chatListModelElement)
                                        // false marks a chat built here rather than one found in
                                        // chatList.
                                        InChatActivity.chatCreatedAlready = false
                                        InChatActivity.specialModelResponse = specialModelResponse.value
                                        safedkStartActivity(
                                            context,
                                            Intent(
                                                context,
                                                InChatActivity::class.java
                                            )
                                        )
                                    }
                            }
                        }
                        .fillMaxWidth()
                        .height(42.dp)
                        .clip(RoundedCornerShape(12.dp))
                        .background(brush = Brush.linearGradient(colors = colors, start = Offset.Zero, end = Offset(gradientOffset.value, gradientOffset.value))),
                    contentAlignment = Alignment.Center
                ) {
                    // Label painted with the screen's purple-to-red gradient as its text brush;
                    // TileMode.Mirror reflects the gradient past its ends.
                    Text(
                        modifier = Modifier,
                        text = "Start Chatting",
                        fontFamily = fontMedium(),
                        textAlign = TextAlign.Center,
                        lineHeight = 17.sp,
                        style = TextStyle(
                            brush = Brush.verticalGradient(
                                listOf(Color(0xFFC326E3), Color(0xFFED3134)),
                                tileMode = TileMode.Mirror
                            ),
                            fontSize = 16.sp,
                            fontFamily = fontBold()
                        )
                    )
                }
            }
        }
        // Composed after the column, so it covers the whole screen. It fades and expands in when
        // isExpanded turns true, and its content leaves composition once hidden.
        AnimatedVisibility(
            visible = isExpanded.value,
            enter = fadeIn() + expandVertically(),
            exit = fadeOut() + shrinkVertically()
        ) {
            // The page count is read from content each time it is used, and is 0 while the data is
            // null. The pager is created on page 0.
            var pagerState = rememberPagerState(0) {
                specialModelResponse.value?.content?.size ?: 0
            }
            // Runs on each entry into composition, so every opening jumps without animation to the
            // tapped tile. For example, the third tile opens page 2.
            LaunchedEffect(Unit) {
                pagerState.scrollToPage(currentPage.intValue)
            }
            Box(
                Modifier
                    .fillMaxSize()
                    .background(Color(0xFF181818)),
                contentAlignment = Alignment.TopEnd
            ) {
                // Pages through every gallery item, or an empty list when data is missing.
                CarouselWithPager(
                    Modifier
                        .background(Color(0xFF181818))
                        .fillMaxSize(),
                    specialModelResponse.value?.content ?: emptyList(),
                    pagerState
                )
                Icon(
                    modifier = Modifier
                        .bounceClick {
                            // Only reachable while the viewer is shown, so the toggle always
                            // closes it.
                            isExpanded.value = !isExpanded.value
                        }
                        .padding(16.dp)
                        .statusBarsPadding(),
                    imageVector = Icons.Rounded.Close, tint = Color.White, contentDescription = ""
                )
            }
        }
    }

    companion object {
        /**
         * Always logs a fixed message first. It then returns without starting anything when intent
         * is null, and otherwise starts the activity from the given context.
         */
        @JvmStatic
        fun safedkStartActivity(context: Context, intent: Intent?) {
            Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V")
            if (intent == null) {
                return
            }
            context.startActivity(intent)
        }
    }
}
