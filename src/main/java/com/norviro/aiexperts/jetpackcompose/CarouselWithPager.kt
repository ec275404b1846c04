/*
 * Shows a list of Content items as a full-size, horizontally swiping pager, with a page indicator
 * overlaid at the bottom. Entries typed "image" load through Coil with pinch zoom and a carousel
 * transition, and every other entry plays through VideoPlayerSubs. The caller owns the PagerState,
 * which drives both the pager and CustomPagerIndicator so they stay in step.
 */
package com.norviro.aiexperts.jetpackcompose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import com.norviro.aiexperts.ktornetwork.models.Content
import com.skydoves.landscapist.ImageOptions
import com.skydoves.landscapist.coil.CoilImage
import net.engawapg.lib.zoomable.rememberZoomState
import net.engawapg.lib.zoomable.zoomable

/**
 * The page count comes from pagerState, not from list, so list must hold at least that many
 * entries for list[page] to resolve.
 */
@Composable
fun CarouselWithPager(
    modifier: Modifier,
    list: List<Content>,
    pagerState: PagerState
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(12.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Aligning to BottomCenter and composing the indicator after the pager draws the indicator
        // on top of the pages, at their bottom edge.
        Box(
            Modifier.fillMaxSize(),
            contentAlignment = Alignment.BottomCenter,
        ) {
            HorizontalPager(
                state = pagerState,
                contentPadding = PaddingValues(horizontal = 0.dp),
                pageSpacing = 2.dp,
            ) { page ->
                // Images are shown zoomable, anything else is played as video
                if (list[page].type == "image") {
                    // rememberZoomState is called inside each page's content, so each page tracks
                    // its own zoom level.
                    CoilImage(
                        imageModel = { list[page].url },
                        imageOptions = ImageOptions(
                            contentScale = ContentScale.Fit,
                        ),
                        modifier = Modifier
                            .fillMaxSize()
                            .zoomable(rememberZoomState())
                            .carouselTransition(
                                page = page, pagerState = pagerState
                            ),
                    )
                } else {
                    // Videos start muted and from the beginning.
                    VideoPlayerSubs(
                        modifier = Modifier.fillMaxSize(),
                        url = list[page].url,
                        muted = true,
                        longTap = true,
                        startAt = 0
                    )
                }

            }
            // navigationBarsPadding lifts the indicator clear of the system navigation bar.
            CustomPagerIndicator(
                pagerState = pagerState,
                modifier = Modifier
                    .padding(vertical = 5.dp)
                    .navigationBarsPadding(),
            )
        }
    }
}
