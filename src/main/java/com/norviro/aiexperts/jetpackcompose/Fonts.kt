/*
 * Loads three SF Pro weights from font resources once, as file-level values, and hands out those
 * same FontFamily instances through three getters.
 */
package com.norviro.aiexperts.jetpackcompose

import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import com.norviro.aiexperts.R

private val sfProBold = FontFamily(Font(R.font.sfpro_bold))
private val sfProMedium = FontFamily(Font(R.font.sfpro_medium))
private val sfProRegular = FontFamily(Font(R.font.sfpro_regular))

fun fontBold(): FontFamily = sfProBold

fun fontMedium(): FontFamily = sfProMedium

fun fontRegular(): FontFamily = sfProRegular
