/*
 * Builds the chat video screen from three parts: a player with sound drawn uncropped on black,
 * PlayerControls along the bottom, and an upgrade dialog on top. Playback is tied to the dialog.
 * Whenever the player or showUpgrade changes, playWhenReady is set to the opposite of showUpgrade,
 * so a non-VIP viewer gets a paused video until the dialog goes away. ReleasePlayerOnDispose frees
 * the player when this leaves composition.
 */
package com.norviro.aiexperts.jetpackcompose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.norviro.aiexperts.R

/**
 * A chat video with sound, a time label and seek slider; a tap plays or pauses. A user who is not
 * VIP first gets an upgrade prompt (onVipClick) and playback waits behind it; when dismissDialog is
 * set the prompt can be dismissed (tap outside it, or Back) to watch the video.
 */
@Composable
fun VideoPlayer(modifier: Modifier, isVip: Boolean, onVipClick: () -> Unit, dismissDialog: Boolean, url: String) {
    val exoPlayer = rememberExoPlayer(url, muted = false, startAt = 0L, loop = false)
    DisposableEffect(exoPlayer) { ReleasePlayerOnDispose(exoPlayer) }
    // Keyed on url and isVip, so a new video or a change of VIP status recomputes the flag. For
    // example, a user who becomes VIP gets false, and playback starts.
    var showUpgrade by remember(url, isVip) { mutableStateOf(!isVip) }
    // This overrides the playWhenReady = true that rememberExoPlayer sets. It runs again each time
    // showUpgrade flips.
    LaunchedEffect(exoPlayer, showUpgrade) {
        exoPlayer.playWhenReady = !showUpgrade
    }
    Box(modifier.background(Color.Black), contentAlignment = Alignment.BottomCenter) {
        VideoSurface(exoPlayer, crop = false, Modifier.fillMaxSize(), tapControls = true)
        PlayerControls(
            exoPlayer,
            Modifier
                .navigationBarsPadding()
                .padding(bottom = 24.dp),
        )
        CustomDialog(
            modifier = Modifier.padding(horizontal = 32.dp),
            show = showUpgrade,
            onDismiss = { if (dismissDialog) showUpgrade = false },
        ) {
            Column(
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.spacedBy(16.dp),
            ) {
                Text(
                    text = stringResource(R.string.upgradeUnlock),
                    color = Color.White,
                    textAlign = TextAlign.Center,
                    fontFamily = fontMedium(),
                )
                Button(
                    onClick = onVipClick,
                    colors = ButtonDefaults.buttonColors(containerColor = Color.White, contentColor = Color.Black),
                ) {
                    Text(text = stringResource(R.string.unlock), fontFamily = fontBold())
                }
            }
        }
    }
}
