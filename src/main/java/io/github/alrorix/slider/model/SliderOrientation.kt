package io.github.alrorix.slider.model

/** Axis along which a slider is dragged and filled. */
sealed class SliderOrientation {
    object Vertical : SliderOrientation()
    object Horizontal : SliderOrientation()
}
