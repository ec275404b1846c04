package com.norviro.aiexperts.jetpackcompose

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

/**
 * Holds lambdas created once and reused across recompositions instead of being rebuilt each time.
 */
object `ComposableSingletons$CustomDialogKt` {

    // Dimmed full-screen backdrop behind the dialog
    internal val `lambda$996419810`: @Composable AnimatedVisibilityScope.() -> Unit = {
        Box(modifier = Modifier
            .background(color = Color.Black.copy(alpha = 0.25f))
            .fillMaxSize())
    }
}
