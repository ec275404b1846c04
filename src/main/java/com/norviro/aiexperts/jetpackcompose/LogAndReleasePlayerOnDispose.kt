/*
 * Releases the given player when the enclosing Compose DisposableEffect is disposed, and logs
 * under a fixed tag just before releasing it.
 */
package com.norviro.aiexperts.jetpackcompose

import android.util.Log

import androidx.compose.runtime.DisposableEffectResult
import androidx.media3.exoplayer.ExoPlayer

public class LogAndReleasePlayerOnDispose(
    private val exoPlayer: ExoPlayer,
): DisposableEffectResult {
    override fun dispose() {
        Log.i("GridVideoPreview","GridVideoPreview: onDispose")
        exoPlayer.release()
    }
}
