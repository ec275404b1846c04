/*
 * Holds the video pieces that the player screens share. These are creating a configured ExoPlayer,
 * drawing it into a TextureView with aspect-correct sizing and optional tap gestures, toggling
 * play, and a row with time labels and a seek slider. A caller creates the player with
 * rememberExoPlayer, releases it itself, and passes it to VideoSurface and PlayerControls. Each of
 * those attaches and detaches its own listeners. The listener callbacks write Compose state, which
 * resizes the frame, shows the play icon and updates the duration label.
 */
package com.norviro.aiexperts.jetpackcompose

import android.view.TextureView
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material3.Icon
import androidx.compose.material3.Slider
import androidx.compose.material3.SliderDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.layout
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.common.VideoSize
import androidx.media3.exoplayer.ExoPlayer
import kotlinx.coroutines.withTimeoutOrNull
import kotlin.math.roundToInt

/**
 * One player per url, playing as soon as it is ready. The caller releases it (DisposableEffect).
 */
@Composable
internal fun rememberExoPlayer(url: String, muted: Boolean, startAt: Long, loop: Boolean): ExoPlayer {
    val context = LocalContext.current
    // Keyed only on url. Passing a different muted, startAt or loop later keeps the old player
    // with its old settings.
    return remember(url) {
        ExoPlayer.Builder(context).build().apply {
            setMediaItem(MediaItem.fromUri(url))
            volume = if (muted) 0f else 1f
            repeatMode = if (loop) Player.REPEAT_MODE_ONE else Player.REPEAT_MODE_OFF
            // The seek is set before prepare, so playback begins at startAt ms.
            seekTo(startAt)
            playWhenReady = true
            prepare()
        }
    }
}

/**
 * Draws the player's video in a TextureView, kept at the video's aspect ratio: fitted inside the
 * bounds, or covering them (cut at the edges) when crop is set. Playback pauses when the screen
 * stops. With tapControls a tap plays or pauses (a play icon shows while paused), and with
 * longTap a press held past the long-press time pauses until it is released.
 */
@Composable
internal fun VideoSurface(
    exoPlayer: ExoPlayer,
    crop: Boolean,
    modifier: Modifier = Modifier,
    tapControls: Boolean = false,
    longTap: Boolean = false,
) {
    // Zero means the ratio is unknown, and videoFrame fills the bounds until the first video size
    // arrives.
    var aspect by remember(exoPlayer) { mutableFloatStateOf(0f) }
    var paused by remember(exoPlayer) { mutableStateOf(false) }
    val lifecycle = LocalLifecycleOwner.current.lifecycle
    // Also keyed on lifecycle, so a new owner gets the observer moved to it. Both registrations
    // are removed in onDispose.
    DisposableEffect(exoPlayer, lifecycle) {
        val listener = object : Player.Listener {
            override fun onVideoSizeChanged(videoSize: VideoSize) {
                if (videoSize.height > 0) {
                    // The ratio includes the pixel aspect. For example, a 1440x1080 stream with a
                    // pixel ratio of 4/3 gives 1920 / 1080 = 1.78. A zero height is skipped so the
                    // division never runs.
                    aspect = videoSize.width * videoSize.pixelWidthHeightRatio / videoSize.height
                }
            }

            override fun onEvents(player: Player, events: Player.Events) {
                // Ended playback also counts as paused, so the play icon shows after the last
                // frame of a non-looping video.
                paused = !player.playWhenReady || player.playbackState == Player.STATE_ENDED
            }
        }
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_STOP) exoPlayer.pause()
        }
        exoPlayer.addListener(listener)
        lifecycle.addObserver(observer)
        onDispose {
            exoPlayer.removeListener(listener)
            lifecycle.removeObserver(observer)
        }
    }
    // Without tapControls no pointer handler is attached, so taps reach the parent, as
    // GridVideoPreview needs. The gesture block restarts when the player or longTap changes.
    val gestures = if (!tapControls) Modifier else Modifier.pointerInput(exoPlayer, longTap) {
        detectTapGestures(
            onTap = { exoPlayer.togglePlay() },
            // A non-null handler keeps a long press from also counting as a tap.
            onLongPress = if (longTap) { _ -> } else null,
            onPress = {
                if (longTap &&
                    withTimeoutOrNull(viewConfiguration.longPressTimeoutMillis) { tryAwaitRelease() } == null
                ) {
                    // This point is reached only when the press outlasts the long-press timeout,
                    // which is when withTimeoutOrNull returns null. The earlier state is saved so
                    // that letting go resumes only a video that was playing.
                    val wasPlaying = exoPlayer.playWhenReady
                    exoPlayer.pause()
                    // Returns when the finger lifts or the gesture is cancelled, and either case
                    // leads to the resume check.
                    tryAwaitRelease()
                    if (wasPlaying) exoPlayer.play()
                }
            },
        )
    }
    // clipToBounds trims the oversized frame in crop mode. Gestures cover the whole box, not just
    // the frame.
    Box(modifier.clipToBounds().then(gestures), contentAlignment = Alignment.Center) {
        // update attaches the player's video output to the TextureView that the factory created.
        AndroidView(
            factory = { TextureView(it) },
            update = { exoPlayer.setVideoTextureView(it) },
            modifier = Modifier.videoFrame(aspect, crop),
        )
        if (tapControls && paused) {
            Icon(Icons.Filled.PlayArrow, contentDescription = null, tint = Color.White, modifier = Modifier.size(56.dp))
        }
    }
}

/**
 * When playback is wanted and has not ended, this pauses. Otherwise it plays. A finished video is
 * first rewound to 0, because play() in STATE_ENDED does not restart it.
 */
internal fun ExoPlayer.togglePlay() {
    if (playWhenReady && playbackState != Player.STATE_ENDED) {
        pause()
    } else {
        if (playbackState == Player.STATE_ENDED) seekTo(0)
        play()
    }
}

/**
 * Sizes the view to the aspect ratio and centres it in the incoming bounds; fills them while the
 * ratio is still unknown (0).
 */
private fun Modifier.videoFrame(aspect: Float, crop: Boolean) = layout { measurable, constraints ->
    if (aspect <= 0f || !constraints.hasBoundedWidth || !constraints.hasBoundedHeight) {
        // An unknown ratio or an unbounded side falls back to measuring with the incoming
        // constraints unchanged.
        val placeable = measurable.measure(constraints)
        return@layout layout(placeable.width, placeable.height) { placeable.place(0, 0) }
    }
    val width = constraints.maxWidth
    val height = constraints.maxHeight
    // Fitting fills the width when the scaled height fits; cropping fills it when it overflows.
    val fillWidth = (width / aspect <= height) != crop
    val frameWidth = if (fillWidth) width else (height * aspect).roundToInt()
    val frameHeight = if (fillWidth) (width / aspect).roundToInt() else height
    val placeable = measurable.measure(Constraints.fixed(frameWidth, frameHeight))
    layout(width, height) { placeable.place((width - frameWidth) / 2, (height - frameHeight) / 2) }
}

/**
 * Elapsed time, a seek slider in milliseconds and the total duration of the player's media.
 */
@Composable
internal fun PlayerControls(exoPlayer: ExoPlayer, modifier: Modifier = Modifier) {
    val currentTime = remember(exoPlayer) { mutableStateOf(0L.millisToTime()) }
    // Starts from the duration the player reports now, which shows 0:00 if it is still unknown.
    // DurationListener gets this state and stays attached while the controls are composed.
    val totalDuration = remember(exoPlayer) { mutableStateOf(exoPlayer.duration.millisToTime()) }
    val sliderPosition = remember(exoPlayer) { mutableFloatStateOf(0f) }
    // Non-null only while the thumb is dragged. It takes the place of the polled position so
    // playback updates don't pull the thumb back mid-drag.
    var dragTo by remember(exoPlayer) { mutableStateOf<Float?>(null) }
    DisposableEffect(exoPlayer) {
        val listener = DurationListener(exoPlayer, totalDuration)
        exoPlayer.addListener(listener)
        onDispose { exoPlayer.removeListener(listener) }
    }
    LaunchedEffect(exoPlayer) {
        collectPosition(exoPlayer, currentTime, sliderPosition)
    }
    // The label changes when the duration becomes known, so the range is read again then.
    val durationMs = remember(exoPlayer, totalDuration.value) { exoPlayer.duration.coerceAtLeast(1L).toFloat() }
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        Text(text = currentTime.value, color = Color.White, fontSize = 12.sp, fontFamily = fontRegular())
        // coerceIn keeps a position that lies past an earlier duration reading inside the slider
        // range.
        Slider(
            value = (dragTo ?: sliderPosition.floatValue).coerceIn(0f, durationMs),
            onValueChange = { dragTo = it },
            onValueChangeFinished = {
                dragTo?.let {
                    // The seek happens once, at the end of the drag. Writing the slider state
                    // right away keeps the thumb from showing the old position until the next
                    // position update.
                    exoPlayer.seekTo(it.toLong())
                    sliderPosition.floatValue = it
                }
                dragTo = null
            },
            valueRange = 0f..durationMs,
            colors = SliderDefaults.colors(
                thumbColor = Color.White,
                activeTrackColor = Color.White,
                inactiveTrackColor = Color.White.copy(alpha = 0.3f),
            ),
            modifier = Modifier.weight(1f),
        )
        Text(text = totalDuration.value, color = Color.White, fontSize = 12.sp, fontFamily = fontRegular())
    }
}
