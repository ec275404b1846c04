/*
 * Draws a banner carousel: a horizontal pager shows one card per page from items, and a
 * LaunchedEffect advances it on a timer. Each card has a title, up to three lines of text, a pill
 * with an icon and label, and an image. The timer loop runs while pagerState and itemsCount stay
 * the same in composition; changing either restarts it. Pages with no matching item render
 * nothing, so the pager's own page count and itemsCount decide the cycle, not the list size.
 */
package com.norviro.aiexperts.jetpackcompose

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.delay

/**
 * Home banners in a pager that moves on to the next of itemsCount banners every 4 s (wrapping
 * round) unless the user is swiping. A tap on a banner calls onClick with it.
 */
@Composable
fun ComposeCarousel(
    modifier: Modifier,
    items: List<ItemCarousel>,
    pagerState: PagerState,
    itemsCount: Int,
    onClick: (ItemCarousel) -> Unit,
) {
    LaunchedEffect(pagerState, itemsCount) {
        // With zero or one banner there is nothing to rotate, so the effect ends at once.
        if (itemsCount > 1) {
            while (true) {
                delay(4_000)
                // A swipe under way at the tick skips that step; the next try comes 4 s later.
                if (!pagerState.isScrollInProgress) {
                    // For example, with 3 banners page 2 goes back to 0, animating across page 1
                    // on the way.
                    pagerState.animateScrollToPage((pagerState.currentPage + 1) % itemsCount)
                }
            }
        }
    }
    // Side padding lets the neighbouring cards show at the edges.
    HorizontalPager(
        state = pagerState,
        modifier = modifier,
        contentPadding = PaddingValues(horizontal = 16.dp),
        pageSpacing = 8.dp,
    ) { page ->
        val item = items.getOrNull(page) ?: return@HorizontalPager
        Row(
            modifier = Modifier
                .carouselTransition(page, pagerState)
                .bounceClick { onClick(item) }
                .fillMaxWidth()
                .clip(RoundedCornerShape(16.dp))
                .background(item.background)
                .padding(16.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.spacedBy(6.dp),
            ) {
                Text(text = item.title, color = Color.White, fontSize = 18.sp, fontFamily = fontBold())
                Text(
                    text = item.content,
                    color = Color.White.copy(alpha = 0.85f),
                    fontSize = 12.sp,
                    fontFamily = fontRegular(),
                    maxLines = 3,
                    overflow = TextOverflow.Ellipsis,
                )
                Row(
                    modifier = Modifier
                        .padding(top = 4.dp)
                        .clip(RoundedCornerShape(50))
                        .background(Color.White)
                        .padding(horizontal = 12.dp, vertical = 6.dp),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(6.dp),
                ) {
                    // The icon is decorative and has no description; the label beside it carries
                    // the meaning.
                    Image(painterResource(item.buttonIcon), contentDescription = null, modifier = Modifier.size(16.dp))
                    Text(text = item.buttonLabel, color = Color.Black, fontSize = 13.sp, fontFamily = fontMedium())
                }
            }
            // Fixed-size image; the text column takes the rest of the row through its weight.
            Image(
                painter = painterResource(item.image),
                contentDescription = item.title,
                contentScale = ContentScale.Fit,
                modifier = Modifier.size(110.dp),
            )
        }
    }
}
