package io.github.alrorix.slider.model

import androidx.compose.ui.graphics.Color

/** Track and indicator colours, each with its own colour for the disabled state. */
class SliderColor(
    private val trackColor: Color,
    private val indicationColor: Color,
    private val disabledTrackColor: Color,
    private val disabledIndicationColor: Color,
) {
    fun getTrackColor(enabled: Boolean): Color = if (enabled) trackColor else disabledTrackColor

    fun getIndicationColor(enabled: Boolean): Color = if (enabled) indicationColor else disabledIndicationColor
}
