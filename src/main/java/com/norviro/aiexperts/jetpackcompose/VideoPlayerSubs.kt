package com.norviro.aiexperts.jetpackcompose

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Full-screen video of a special character's content, started at startAt milliseconds, with a
 * time label and seek slider. A tap plays or pauses; with longTap, holding a press pauses too.
 */
@Composable
fun VideoPlayerSubs(modifier: Modifier, muted: Boolean, longTap: Boolean, startAt: Int, url: String) {
    val exoPlayer = rememberExoPlayer(url, muted, startAt.toLong(), loop = false)
    DisposableEffect(exoPlayer) { ReleasePlayerOnDispose(exoPlayer) }
    Box(modifier, contentAlignment = Alignment.BottomCenter) {
        VideoSurface(exoPlayer, crop = false, Modifier.fillMaxSize(), tapControls = true, longTap = longTap)
        PlayerControls(
            exoPlayer,
            Modifier
                .navigationBarsPadding()
                .padding(bottom = 24.dp),
        )
    }
}
