/*
 * Renders one split-flap cell partway through a flip, with factor driving the motion from 0
 * (start) to 1 (end). The top half and bottom half are stacked in a Column with a thin divider
 * between them. During the first half of the flip, the current text's top half folds down over the
 * next text's top. During the second half, the next text's bottom half swings down over the
 * current text's bottom. The cell's measured width is kept in composable state and sizes the
 * divider.
 */
package com.norviro.aiexperts.jetpackcompose.flipclock

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.requiredHeight
import androidx.compose.foundation.layout.width
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.TransformOrigin
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

private val FLAP_ELEVATION = 8.dp

val Int.toDp: Dp
    /**
     * Converts a pixel count to Dp with the current density, so it can only be read during
     * composition; at density 2, 200 becomes 100.dp.
     */
    @Composable get() = with(LocalDensity.current) { this@toDp.toDp() }

@Composable
fun Flaps(
    currentText: String,
    nextText: String,
    factor: Float,
    textColor: Color = Color.White,
    backgroundColor: Color = Color(0xFF202020),
    dividerColor: Color = Color(0xFF444444)
) {
    // Holds the Box width in pixels; it starts at 0, so the divider has no width until the first
    // size report triggers recomposition.
    var parentWidth by remember { mutableIntStateOf(0) }

    Box(
        modifier = Modifier.onSizeChanged {
            parentWidth = it.width
        },
        contentAlignment = Alignment.Center
    ) {
        Column(
            modifier = Modifier.align(Alignment.Center),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The static next-text top is placed first so the folding flap, placed later, draws
            // over it and uncovers it as it turns.
            Box(contentAlignment = Alignment.TopStart) {
                Flap(
                    text = nextText,
                    position = FlapPosition.TOP,
                    elevation = FLAP_ELEVATION,
                    textColor = textColor,
                    backgroundColor = backgroundColor
                )
                // Doubling factor maps 0 to 0.5 onto 0 to 1. At factor 0.25 the flap turns -45°
                // about its bottom edge with 4.dp elevation. At 0.5 it would be edge-on, so it is
                // dropped from that point.
                if (factor < 0.5f) {
                    Flap(
                        text = currentText,
                        position = FlapPosition.TOP,
                        elevation = FLAP_ELEVATION * (factor * 2),
                        textColor = textColor,
                        backgroundColor = backgroundColor,
                        modifier = Modifier.graphicsLayer(
                            rotationX = -90f * (factor * 2),
                            transformOrigin = TransformOrigin(0.5f, 1f)
                        )
                    )
                }
            }
            Box(contentAlignment = Alignment.Center) {
                val dividerHeight = 1.5.dp
                // requiredHeight forces the divider row to exactly 1.5.dp, whatever constraints
                // the Column passes.
                Spacer(Modifier.requiredHeight(dividerHeight))
                HorizontalDivider(
                    modifier = Modifier.width(parentWidth.toDp),
                    thickness = dividerHeight,
                    color = dividerColor,
                )
            }
            Box(contentAlignment = Alignment.TopStart) {
                Flap(
                    text = currentText,
                    position = FlapPosition.BOTTOM,
                    elevation = FLAP_ELEVATION,
                    textColor = textColor,
                    backgroundColor = backgroundColor
                )
                // At factor 0.75, (1 - 0.75) * 2 = 0.5, so the flap hinges on its top edge at 45°
                // with 4.dp elevation. At 1 it lies flat at 0° with no elevation, covering the
                // current bottom half.
                if (factor >= 0.5f) {
                    Flap(
                        text = nextText,
                        position = FlapPosition.BOTTOM,
                        elevation = FLAP_ELEVATION * ((1f - factor) * 2),
                        textColor = textColor,
                        backgroundColor = backgroundColor,
                        modifier = Modifier.graphicsLayer(
                            rotationX = 90f * ((1f - factor) * 2),
                            transformOrigin = TransformOrigin(0.5f, 0f)
                        )
                    )
                }
            }
        }
    }
}
