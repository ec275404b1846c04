/*
 * Groups one carousel entry's feature banner, integer image and icon, texts and background brush.
 */
package com.norviro.aiexperts.jetpackcompose

import androidx.compose.ui.graphics.Brush

data class ItemCarousel(
    val featureName: FeatureBanner,
    val image: Int,
    val title: String,
    val content: String,
    val background: Brush,
    val buttonIcon: Int,
    val buttonLabel: String
)
