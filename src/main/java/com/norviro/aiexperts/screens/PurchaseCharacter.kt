package com.norviro.aiexperts.screens

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import cafe.adriel.voyager.navigator.Navigator

/**
 * Treats the Int as pixels and converts it to Dp with the current density.
 */
val Int.toDp: Dp @Composable get() = with(LocalDensity.current) { this@toDp.toDp() }
/**
 * Treats the Float as dp and converts it to pixels, e.g. 2f at density 3 gives 6f.
 */
val Float.toPx: Float @Composable get() = with(LocalDensity.current) { this@toPx.dp.toPx() }

@Preview @Composable fun PurchaseCharacterPreview() {
    Navigator(PurchaseCharacter())
}
