/*
 * Suspends while the pager animates to the page index held in indexPressed.
 */
package com.norviro.aiexperts.screens

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.MutableIntState

suspend fun animatePagerToPressedIndex(pagerState: PagerState, indexPressed: MutableIntState) {
    pagerState.animateScrollToPage(indexPressed.intValue)
}
