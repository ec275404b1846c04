/*
 * Shows a muted, looping clip that covers its cell, with an elapsed-time badge and a thin progress
 * line along the bottom. The player comes from rememberExoPlayer and is released by
 * LogAndReleasePlayerOnDispose when it leaves composition. A LaunchedEffect keyed on the player
 * runs collectPreviewPosition with the two states that the badge and the bar read.
 */
package com.norviro.aiexperts.jetpackcompose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Muted, looping preview that fills a grid cell (cut at the edges), with the elapsed time and a
 * thin progress line. It takes no taps, so the cell's own click handler gets them.
 */
@Composable
fun GridVideoPreview(modifier: Modifier, url: String) {
    val exoPlayer = rememberExoPlayer(url, muted = true, startAt = 0L, loop = true)
    DisposableEffect(exoPlayer) { LogAndReleasePlayerOnDispose(exoPlayer) }
    // Both states are keyed on the player. A new url makes a new player, so they start again from
    // 0:00 and 0.
    val currentTime = remember(exoPlayer) { mutableStateOf(0L.millisToTime()) }
    val sliderPosition = remember(exoPlayer) { mutableFloatStateOf(0f) }
    LaunchedEffect(exoPlayer) {
        collectPreviewPosition(exoPlayer, currentTime, sliderPosition)
    }
    Box(modifier, contentAlignment = Alignment.BottomStart) {
        VideoSurface(exoPlayer, crop = true, Modifier.fillMaxSize())
        Text(
            text = currentTime.value,
            color = Color.White,
            fontSize = 10.sp,
            fontFamily = fontMedium(),
            modifier = Modifier
                .padding(8.dp)
                .background(Color.Black.copy(alpha = 0.4f), RoundedCornerShape(4.dp))
                .padding(horizontal = 4.dp, vertical = 1.dp),
        )
        // Progress is the position in ms divided by the duration. The duration is floored at 1 ms
        // because an unknown duration reads as a negative value. For example, 5000 ms into a 20000
        // ms clip draws 0.25.
        LinearProgressIndicator(
            progress = { sliderPosition.floatValue / exoPlayer.duration.coerceAtLeast(1L) },
            color = Color.White,
            trackColor = Color.White.copy(alpha = 0.25f),
            modifier = Modifier
                .fillMaxWidth()
                .height(2.dp),
        )
    }
}
