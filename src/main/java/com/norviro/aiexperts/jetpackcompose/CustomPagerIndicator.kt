/*
 * Draws one dot per pager page from a PagerState. The dot whose index equals currentPage is wide
 * and fully opaque, and the others are narrow and dimmed. Width changes animate, so a page change
 * shrinks the old pill while the new one grows.
 */
package com.norviro.aiexperts.jetpackcompose

import androidx.compose.animation.core.animateDpAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/**
 * One dot per pager page; the current page's dot is stretched into a bright pill.
 */
@Composable
fun CustomPagerIndicator(pagerState: PagerState, modifier: Modifier = Modifier) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(6.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // With a pageCount of zero the row stays empty. Each dot keeps its own width animation,
        // matched to it by its place in this loop.
        repeat(pagerState.pageCount) { page ->
            val selected = pagerState.currentPage == page
            // For example, going from page 0 to page 1 animates dot 0 from 18 dp to 6 dp and dot 1
            // from 6 dp to 18 dp. Because the height stays 6 dp, the CircleShape clip makes narrow
            // dots round and the wide one a pill.
            val width by animateDpAsState(if (selected) 18.dp else 6.dp, label = "pagerDot")
            Box(
                modifier = Modifier
                    .height(6.dp)
                    .width(width)
                    .clip(CircleShape)
                    .background(if (selected) Color.White else Color.White.copy(alpha = 0.4f)),
            )
        }
    }
}
