/*
 * Adds a click that shrinks the element while pressed and restores it afterwards, with no ripple.
 * One interaction source feeds both the clickable and a coroutine animating a shared scale, which
 * the graphics layer applies.
 */
package com.norviro.aiexperts.jetpackcompose

import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.graphicsLayer

fun Modifier.bounceClick(
    scaleDown: Float = 0.96f,
    onClick: () -> Unit
) = composed {

    val interactionSource = remember { MutableInteractionSource() }
    val scale = remember { Animatable(1f) }

    // Shrink while pressed, return to full size on release or cancel
    LaunchedEffect(interactionSource) {
        // Collects for as long as the same interaction source stays in composition.
        interactionSource.interactions.collect {

            when (it) {

                is PressInteraction.Press -> {
                    // animateTo suspends the collector, so a quick release is handled after the
                    // shrink completes.
                    scale.animateTo(scaleDown)
                }

                is PressInteraction.Release,
                is PressInteraction.Cancel -> {
                    scale.animateTo(1f)
                }
            }
        }
    }

    this.then(
        Modifier
            .graphicsLayer {
                // Reading scale here redraws only the layer on each animation frame, without
                // recomposing.
                val value = scale.value
                scaleX = value
                scaleY = value
            }
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                onClick = { onClick() }
            )
    )
}
