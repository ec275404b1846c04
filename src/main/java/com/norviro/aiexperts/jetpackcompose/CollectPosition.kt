/*
 * Passes each playback position from the player's position flow into the Compose time label and
 * slider state through a PositionCollector.
 */
package com.norviro.aiexperts.jetpackcompose

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.media3.exoplayer.ExoPlayer

internal suspend fun collectPosition(
    exoPlayer: ExoPlayer,
    currentTime: MutableState<String>,
    sliderPosition: MutableFloatState,
) {
    // Suspends until the flow completes or the calling coroutine is cancelled.
    exoPlayer.currentPositionFlow()
        .collect(PositionCollector(currentTime = currentTime, sliderPosition = sliderPosition))
}
