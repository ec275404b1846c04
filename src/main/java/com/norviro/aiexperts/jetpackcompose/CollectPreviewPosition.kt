/*
 * Passes each playback position from the player's position flow into the preview's time label and
 * slider state through a PreviewPositionCollector.
 */
package com.norviro.aiexperts.jetpackcompose

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.media3.exoplayer.ExoPlayer

internal suspend fun collectPreviewPosition(
    exoPlayer: ExoPlayer,
    currentTime: MutableState<String>,
    sliderPosition: MutableFloatState,
) {
    // Suspends until the flow completes or the calling coroutine is cancelled.
    exoPlayer.currentPositionFlow()
        .collect(PreviewPositionCollector(currentTime = currentTime, sliderPosition = sliderPosition))
}
