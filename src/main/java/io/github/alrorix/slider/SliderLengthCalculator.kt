package io.github.alrorix.slider

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import io.github.alrorix.slider.model.SliderOrientation

/**
 * Maps between slider values in valueRange and lengths on screen. Drag amounts come as fractions of
 * the slider length, positive downwards or leftwards, so the value grows when dragging up or right.
 * The indicator fills from the bottom (vertical) or from the left (horizontal).
 */
class SliderLengthCalculator(private val valueRange: ClosedFloatingPointRange<Float>) {
    private val rangeLength get() = valueRange.endInclusive - valueRange.start

    fun calculateDragLength(positiveDirectionAmount: Float): Float = -positiveDirectionAmount * rangeLength

    fun getCurrentRatio(currentValue: Float): Float =
        if (rangeLength == 0f) 0f else ((currentValue - valueRange.start) / rangeLength).coerceIn(0f, 1f)

    fun getTopLeft(sliderOrientation: SliderOrientation, drawScopeSize: Size, currentRatio: Float): Offset =
        when (sliderOrientation) {
            is SliderOrientation.Vertical -> Offset(0f, drawScopeSize.height * (1f - currentRatio))
            is SliderOrientation.Horizontal -> Offset.Zero
        }

    fun getSize(sliderOrientation: SliderOrientation, drawScopeSize: Size, currentRatio: Float): Size =
        when (sliderOrientation) {
            is SliderOrientation.Vertical -> Size(drawScopeSize.width, drawScopeSize.height * currentRatio)
            is SliderOrientation.Horizontal -> Size(drawScopeSize.width * currentRatio, drawScopeSize.height)
        }
}
