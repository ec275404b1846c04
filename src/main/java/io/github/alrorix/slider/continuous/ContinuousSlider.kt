/*
 * Draws a clipped slider on a Canvas and turns drag gestures into new values. While enabled, each
 * drag step becomes a fraction of the slider's height or width, depending on orientation. The
 * length calculator converts that fraction, the result is scaled by the sensitivity and added to
 * the latest clamped value, and the sum is reported through the setter. Drawing paints the track
 * over the whole area and then the indication rectangle placed from the current ratio.
 */
package io.github.alrorix.slider.continuous

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.drawscope.Fill
import androidx.compose.ui.input.pointer.pointerInput
import io.github.alrorix.slider.SliderLengthCalculator
import io.github.alrorix.slider.model.SliderColor
import io.github.alrorix.slider.model.SliderOrientation
import kotlin.ranges.ClosedFloatingPointRange

@Composable
internal fun ContinuousSlider(
    modifier: Modifier,
    sliderShape: Shape,
    isEnabled: Boolean,
    sliderColor: SliderColor,
    sliderOrientation: SliderOrientation,
    dragSensitivity: Float,
    sliderLengthCalculator: SliderLengthCalculator,
    valueRange: ClosedFloatingPointRange<Float> = 0f..1f,
    currentValue: Float,
    setCurrentValue: (Float) -> Unit,
) {
    // Drag handling starts from the current value clamped into the range.
    val currentValueUpdated = rememberUpdatedState(
        newValue = when {
            // With a range of 0..1, a value of 1.4 becomes 1 and -0.2 becomes 0, so drag deltas
            // always start inside the range.
            currentValue < valueRange.start -> {
                valueRange.start
            }

            currentValue > valueRange.endInclusive -> {
                valueRange.endInclusive
            }

            else -> {
                currentValue
            }
        }
    )

    Canvas(
        modifier = modifier
            .clip(sliderShape)
            .pointerInput(isEnabled) {
                // The pointer block restarts only when isEnabled changes, so reading the value
                // through the updated state lets the running detector see new values without a
                // restart.
                if (isEnabled) {
                    detectDragGestures(
                        onDrag = { _, dragAmount ->
                            val dragLength =
                                when (sliderOrientation) {
                                    is SliderOrientation.Vertical -> {
                                        // Screen y grows downward, so dragging down gives a
                                        // positive fraction; 20 px on a 200 px height passes 0.1.
                                        sliderLengthCalculator.calculateDragLength(
                                            positiveDirectionAmount = dragAmount.y / size.height,
                                        )
                                    }

                                    is SliderOrientation.Horizontal -> {
                                        // The x delta is negated, so dragging left is the positive
                                        // direction.
                                        sliderLengthCalculator.calculateDragLength(
                                            positiveDirectionAmount = -dragAmount.x / size.width,
                                        )
                                    }
                                }

                            val newValue = currentValueUpdated.value + dragLength * dragSensitivity
                            setCurrentValue(newValue)
                        },
                    )
                }
            },
    ) {
        // The track goes first so the indication rectangle is painted over it.
        drawRect(
            color = sliderColor.getTrackColor(isEnabled),
            topLeft = Offset.Zero,
            size = size,
            style = Fill,
        )
        // The ratio is computed from the currentValue parameter, not from the clamped copy used
        // for dragging.
        val currentRatio = sliderLengthCalculator.getCurrentRatio(
            currentValue = currentValue,
        )

        drawRect(
            color = sliderColor.getIndicationColor(isEnabled),
            topLeft = sliderLengthCalculator.getTopLeft(
                sliderOrientation = sliderOrientation,
                drawScopeSize = size,
                currentRatio = currentRatio,
            ),
            size = sliderLengthCalculator.getSize(
                sliderOrientation = sliderOrientation,
                drawScopeSize = size,
                currentRatio = currentRatio,
            ),
            style = Fill,
        )
    }
}
