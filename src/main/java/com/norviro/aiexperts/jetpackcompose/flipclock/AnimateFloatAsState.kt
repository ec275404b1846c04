package com.norviro.aiexperts.jetpackcompose.flipclock

import androidx.compose.animation.core.AnimationState
import androidx.compose.animation.core.animateTo
import androidx.compose.animation.core.spring
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.remember

/**
 * Restarts the animation from targetValue whenever key changes; the state is kept across
 * recompositions only while key stays the same.
 */
@Composable
fun animateFloatAsState(
    key: Any?,
    targetValue: Float,
): State<Float> {
    // Low stiffness gives a slow, soft spring; remembered so the effect key stays stable.
    val spec = remember { spring<Float>(stiffness = 50f) }
    val state = remember(key) { AnimationState(targetValue) }

    LaunchedEffect(key, targetValue, spec) {
        // Passing isRunning keeps an in-flight spring's velocity so a retarget continues
        // smoothly instead of restarting from rest.
        state.animateTo(targetValue, spec, state.isRunning)
    }
    return state
}
