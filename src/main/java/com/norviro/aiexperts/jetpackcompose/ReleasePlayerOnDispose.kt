/*
 * Releases the given player, without logging, when the Compose DisposableEffect that returns this
 * result leaves composition.
 */
package com.norviro.aiexperts.jetpackcompose

import androidx.compose.runtime.DisposableEffectResult
import androidx.media3.exoplayer.ExoPlayer

public class ReleasePlayerOnDispose(
    private val exoPlayer: ExoPlayer,
): DisposableEffectResult {
    override fun dispose() {
        exoPlayer.release()
    }
}
