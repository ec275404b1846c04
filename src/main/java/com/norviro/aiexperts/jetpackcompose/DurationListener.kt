/*
 * Keeps a Compose string state showing the player's total duration by reading it from the player
 * on every playback state change; loading changes are only logged.
 */
package com.norviro.aiexperts.jetpackcompose

import android.util.Log

import androidx.compose.runtime.MutableState
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer

// Refreshes the displayed total duration whenever the playback state changes.
public class DurationListener(
    private val exoPlayer: ExoPlayer,
    private val totalDuration: MutableState<String>,
): Player.Listener {
    override fun onPlaybackStateChanged(state: Int) {
        super.onPlaybackStateChanged(state)
        // The duration is read again on each state change because the player reports it as unknown
        // until the media is prepared.
        totalDuration.value = exoPlayer.duration.millisToTime()
    }

    override fun onIsLoadingChanged(isLoading: Boolean) {
        Log.i("DurationListener", "onIsLoadingChanged: $isLoading")
        super.onIsLoadingChanged(isLoading)
    }
}
