package com.norviro.aiexperts.jetpackcompose

import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/**
 * An in-layout modal: while show is set, a dimmed backdrop over the whole parent with content in a
 * centred dark box (modifier sizes that box). A tap on the backdrop or Back calls onDismiss.
 */
@Composable
fun CustomDialog(
    modifier: Modifier = Modifier,
    show: Boolean,
    onDismiss: () -> Unit,
    content: @Composable () -> Unit,
) {
    BackHandler(enabled = show, onBack = onDismiss)
    AnimatedVisibility(visible = show, enter = fadeIn(), exit = fadeOut()) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Color.Black.copy(alpha = 0.25f))
                .clickable(remember { MutableInteractionSource() }, indication = null, onClick = onDismiss),
            contentAlignment = Alignment.Center,
        ) {
            Box(
                modifier = modifier
                    .animateEnterExit(enter = scaleIn(initialScale = 0.9f), exit = scaleOut(targetScale = 0.9f))
                    .clip(RoundedCornerShape(16.dp))
                    .background(Color(0xFF202020))
                    // Taps on the box itself must not reach the backdrop.
                    .clickable(remember { MutableInteractionSource() }, indication = null) {}
                    .padding(20.dp),
                contentAlignment = Alignment.Center,
            ) {
                content()
            }
        }
    }
}
