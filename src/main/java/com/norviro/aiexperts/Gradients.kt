package com.norviro.aiexperts

import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color

// Backgrounds of the home carousel banners.

/** Create AI: the app's purple-to-red brand gradient. */
fun gradientCreateAiBanner() = Brush.linearGradient(listOf(Color(0xFFC326E3), Color(0xFFED3134)))

/** Daily challenge. */
fun gradientDailyBanner() = Brush.linearGradient(listOf(Color(0xFF4A2BD8), Color(0xFFC326E3)))

/** Special character. */
fun gradientSpecialBanner() = Brush.linearGradient(listOf(Color(0xFFE3A126), Color(0xFFED3134)))

/** Voice call. */
fun gradientCallBanner() = Brush.linearGradient(listOf(Color(0xFF1FA67A), Color(0xFF2B6ED8)))
