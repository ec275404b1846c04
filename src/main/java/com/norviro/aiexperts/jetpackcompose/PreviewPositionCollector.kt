package com.norviro.aiexperts.jetpackcompose

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState

import kotlinx.coroutines.flow.FlowCollector

// Mirrors each emitted playback position into the time label and slider state.
internal class PreviewPositionCollector(
    private val currentTime: MutableState<String>,
    private val sliderPosition: MutableFloatState,
) : FlowCollector<Long> {
    /**
     * Both states are set on each emission; the slider value is in milliseconds, so its range must
     * use the same unit.
     */
    override suspend fun emit(value: Long) {
        currentTime.value = value.millisToTime()
        sliderPosition.floatValue = value.toFloat()
    }
}
