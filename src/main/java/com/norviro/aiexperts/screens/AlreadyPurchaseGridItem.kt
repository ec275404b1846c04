package com.norviro.aiexperts.screens

import android.content.Context
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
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
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import coil.request.CachePolicy
import coil.request.ImageRequest
import com.norviro.aiexperts.R
import com.norviro.aiexperts.jetpackcompose.bounceClick
import com.norviro.aiexperts.jetpackcompose.fontMedium
import com.norviro.aiexperts.jetpackcompose.VideoPlayerSubs2
import com.norviro.aiexperts.ktornetwork.models.Content
import com.norviro.aiexperts.viewmodels.VoyagerScreenModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

/**
 * Renders one cell of the purchased-content grid. The cell index looks up `items`, while the click
 * handlers and the NEW-badge cutoff use `allItems`. The two lists are separate, so positions in
 * one need not match the other.
 */
class AlreadyPurchaseGridItem(
    private val items: List<Content>,
    private val allItems: List<Content>,
    private val coroutineScope: CoroutineScope,
    private val screenModel: VoyagerScreenModel,
    private val indexPressed: MutableIntState,
    private val showFullScreenImage: MutableState<Boolean>,
    private val context: Context,
    private val setOfNewVisibility: State<Set<String>>,
) {
    /**
     * Called per grid cell. `scope` is not used in this body, so the cell has no item-scope
     * modifiers such as animateItem.
     */
    @Composable
    operator fun invoke(scope: LazyGridItemScope, index: Int) {
        // Throws IndexOutOfBoundsException if the grid's item count is larger than `items.size`.
        val item = items[index]
        // Only "image" and "video" types render anything. Any other type, or a different case such
        // as "Image", leaves the cell empty.
        if (item.type == "image") {
            // The 0.7 aspect ratio makes the cell taller than it is wide: a 100dp-wide cell is
            // about 143dp tall. The padding comes before the clip and border, so the rounded frame
            // sits 6dp inside the click area.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .aspectRatio(0.7f)
                    .bounceClick {
                        // Receives the full `allItems` list and the clicked item. It also receives
                        // the cell index, which counts within `items`.
                        AlreadyPurchaseImageClick(
                            index, allItems, coroutineScope, indexPressed,
                            showFullScreenImage, screenModel, item,
                        )
                    }
                    .padding(6.dp)
                    .clip(RoundedCornerShape(12.dp))
                    .clipToBounds()
                    .border(2.dp, Color(0xFFD7D7D7), RoundedCornerShape(12.dp)),
                contentAlignment = Alignment.TopEnd
            ) {
                // The URL serves as both the memory and disk cache key. Two items with the same
                // URL share one cached bitmap.
                AsyncImage(
                    model = ImageRequest.Builder(context)
                        .data(item.url)
                        .dispatcher(Dispatchers.IO)
                        .memoryCacheKey(item.url)
                        .diskCacheKey(item.url)
                        .diskCachePolicy(CachePolicy.ENABLED)
                        .memoryCachePolicy(CachePolicy.ENABLED)
                        .build(),
                    contentDescription = "Image Description",
                    modifier = Modifier.fillMaxSize(),
                    contentScale = ContentScale.Crop
                )
                // NEW badge: url not in the non-empty visibility set and not one of the last four items
                if (
                    !setOfNewVisibility.value.contains(item.url) and
                    (index < allItems.size - 4) and
                    !setOfNewVisibility.value.isEmpty()
                ) {
                    // The badge is evaluated with the infix `and`, which does not short-circuit,
                    // so all three checks run every time. Example: with 10 entries in `allItems`,
                    // only indices 0 to 5 can show it. With fewer than 5 entries, no index
                    // qualifies. An empty visibility set hides every badge.
                    Box(
                        modifier = Modifier
                            .padding(8.dp)
                            .background(
                                brush = Brush.verticalGradient(
                                    listOf(
                                        Color(0xFFC326E3),
                                        Color(0xFFED3134),
                                    )
                                ),
                                shape = RoundedCornerShape(4.dp)
                            ),
                        contentAlignment = Alignment.TopStart
                    ) {
                        // Sits at the top-left of its gradient chip. The outer Box places the chip
                        // at the top end.
                        Text(
                            text = "NEW",
                            modifier = Modifier
                                .padding(horizontal = 3.dp, vertical = 4.dp),
                            color = Color.White,
                            fontSize = 10.sp,
                            fontFamily = fontMedium()
                        )
                    }
                }
                // This full-size overlay is drawn after the image and badge, so it paints on top
                // of them. It only adds the bottom-left type icon.
                Box(
                    modifier = Modifier
                        .fillMaxSize(),
                    contentAlignment = Alignment.BottomStart
                ) {
                    // The empty contentDescription leaves the icon without a spoken label.
                    Image(
                        painter = painterResource(id = R.drawable.image_icn),
                        contentDescription = "",
                        modifier = Modifier
                            .padding(10.dp)
                            .size(18.dp)
                    )
                }
            }
        } else if (item.type == "video") {
            // Same frame and click layout as the image cell, so both content types line up in the
            // grid.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .aspectRatio(0.7f)
                    .bounceClick {
                        // Receives the same arguments as the image click, so only the handler
                        // differs between the two types.
                        AlreadyPurchaseVideoClick(
                            index, allItems, coroutineScope, indexPressed,
                            showFullScreenImage, screenModel, item,
                        )
                    }
                    .padding(6.dp)
                    .clip(RoundedCornerShape(12.dp))
                    .clipToBounds()
                    .border(2.dp, Color(0xFFD7D7D7), RoundedCornerShape(12.dp)),
                contentAlignment = Alignment.TopEnd
            ) {

                // Every visible video cell creates its own player from `item.url`.
                VideoPlayerSubs2(
                    modifier = Modifier
                        .fillMaxSize(),
                    itemUrl = item.url
                )
                // NEW badge: url not in the non-empty visibility set and not one of the last four items
                if (
                    !setOfNewVisibility.value.contains(item.url) and
                    (index < allItems.size - 4) and
                    !setOfNewVisibility.value.isEmpty()
                ) {
                    // Same badge rule as the image cell. A change to one should be mirrored in the
                    // other.
                    Box(
                        modifier = Modifier
                            .padding(8.dp)
                            .background(
                                brush = Brush.verticalGradient(
                                    listOf(
                                        Color(0xFFC326E3),
                                        Color(0xFFED3134),
                                    )
                                ),
                                shape = RoundedCornerShape(4.dp)
                            ),
                        contentAlignment = Alignment.TopStart
                    ) {
                        Text(
                            text = "NEW",
                            modifier = Modifier
                                .padding(horizontal = 3.dp, vertical = 4.dp),
                            color = Color.White,
                            fontSize = 10.sp,
                            fontFamily = fontMedium()
                        )
                    }
                }
                // Drawn last, so the type icon sits above the video surface.
                Box(
                    modifier = Modifier
                        .fillMaxSize(),
                    contentAlignment = Alignment.BottomStart
                ) {
                    // Same 18dp icon size and 10dp inset as the image cell, so both types match
                    // visually.
                    Image(
                        painter = painterResource(id = R.drawable.watch_icn),
                        contentDescription = "",
                        modifier = Modifier
                            .padding(10.dp)
                            .size(18.dp)
                    )
                }
            }
        }
    }
}
