package com.norviro.aiexperts.jetpackcompose

import androidx.media3.exoplayer.ExoPlayer
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import java.util.Locale

/**
 * Formats a playback time as m:ss, or h:mm:ss from one hour on; an unknown (negative) time, such as
 * C.TIME_UNSET, reads 0:00.
 */
fun Long.millisToTime(): String {
    val totalSeconds = coerceAtLeast(0L) / 1000
    val hours = totalSeconds / 3600
    val minutes = totalSeconds % 3600 / 60
    val seconds = totalSeconds % 60
    return if (hours > 0) String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds)
    else String.format(Locale.US, "%d:%02d", minutes, seconds)
}

/**
 * Emits the playback position every 250 ms for as long as it is collected. The player may only be
 * read on its own thread, so collect it on the main thread (a LaunchedEffect does).
 */
fun ExoPlayer.currentPositionFlow(): Flow<Long> = flow {
    while (true) {
        emit(currentPosition)
        delay(250)
    }
}
