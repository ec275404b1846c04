package com.norviro.aiexperts.jetpackcompose

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState

import kotlinx.coroutines.flow.FlowCollector

// Mirrors each emitted playback position into the time label and slider state.
internal class PositionCollector(
    private val currentTime: MutableState<String>,
    private val sliderPosition: MutableFloatState,
) : FlowCollector<Long> {
    /**
     * Both states are written from the collecting coroutine on every emission; the slider holds
     * raw milliseconds, not a fraction.
     */
    override suspend fun emit(value: Long) {
        currentTime.value = value.millisToTime()
        // Float is exact only up to 16,777,216 ms (about 4.7 hours); later positions round.
        sliderPosition.floatValue = value.toFloat()
    }
}
