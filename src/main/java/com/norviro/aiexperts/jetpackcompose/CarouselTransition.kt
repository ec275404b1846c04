package com.norviro.aiexperts.jetpackcompose

import androidx.compose.foundation.pager.PagerState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.util.lerp
import kotlin.math.absoluteValue

/**
 * Shrinks and fades a pager page as it moves away from the centre: full size and opacity when it
 * is the settled page, 85 % size and half opacity one page or more away.
 */
fun Modifier.carouselTransition(page: Int, pagerState: PagerState): Modifier = graphicsLayer {
    val distance = ((pagerState.currentPage - page) + pagerState.currentPageOffsetFraction)
        .absoluteValue
        .coerceIn(0f, 1f)
    val scale = lerp(1f, 0.85f, distance)
    scaleX = scale
    scaleY = scale
    alpha = lerp(1f, 0.5f, distance)
}
