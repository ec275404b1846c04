/*
 * Two composable lambdas that each draw a full-size box outlined by a 2.5 dp border with 11.36 dp
 * rounded corners. One paints the border as a vertical gradient between two fixed ARGB colors, and
 * the other uses two transparent colors, so it keeps the same size and shape but shows no visible
 * outline.
 */
package com.norviro.aiexperts.adapters

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

val gradientBorderLambda: @Composable () -> Unit = {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .border(
                width = 2.5f.dp,
                brush = Brush.verticalGradient(
                    colors = listOf(
                        Color(0xFFC326E3),
                        Color(0xFFED3134)
                    )
                ),
                shape = RoundedCornerShape(11.36f.dp)
            )
    )
}

/**
 * The width and corner radius match the gradient version, so swapping one lambda for the other
 * leaves the layout unchanged and only the visible color differs.
 */
val transparentBorderLambda: @Composable () -> Unit = {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .border(
                width = 2.5f.dp,
                brush = Brush.verticalGradient(
                    colors = listOf(Color.Transparent, Color.Transparent)
                ),
                shape = RoundedCornerShape(11.36f.dp)
            )
    )
}
