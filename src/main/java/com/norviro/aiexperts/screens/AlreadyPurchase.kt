package com.norviro.aiexperts.screens

import androidx.compose.runtime.Composable
import cafe.adriel.voyager.navigator.Navigator

/**
 * Preview starts a fresh navigator with this screen as its root.
 */
@Composable
fun AlreadyPurchasePreview() = Navigator(AlreadyPurchase())
