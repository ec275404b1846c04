package com.norviro.aiexperts.jetpackcompose

import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.SpringSpec
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Shared defaults for the progress indicators, each overridable per call.
 */
object ProgressIndicatorDefaults {

    /** Default circular indicator stroke width. */
    val CircularStrokeWidth: Dp = 4.0.dp

    /** Default linear progress indicator stroke cap. */
    val LinearStrokeCap = StrokeCap.Round

    /** Default circular determinate progress indicator stroke cap. */
    val CircularDeterminateStrokeCap = StrokeCap.Round

    /** Default circular indeterminate progress indicator stroke cap. */
    val CircularIndeterminateStrokeCap = StrokeCap.Round

    /** Default colors used in progress indicators. */
    val linearColor: Color
        @Composable get() = Color.Cyan

    /**
     * Read through a composable getter, so it can only be used from composition, like the other
     * colors here.
     */
    val circularColor: Color
        @Composable get() = Color.Green

    val linearTrackColor: Color
        @Composable get() = Color.Red

    val circularTrackColor: Color
        /**
         * Transparent track means only the progress arc of the circular indicator is drawn.
         */
        @Composable get() = Color.Transparent

    /** Default animation spec used when progress changes. */
    val ProgressAnimationSpec = SpringSpec(
        dampingRatio = Spring.DampingRatioNoBouncy,
        stiffness = Spring.StiffnessVeryLow,
        visibilityThreshold = 0.001f,
    )
}
