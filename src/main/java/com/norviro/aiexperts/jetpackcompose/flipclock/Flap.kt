/*
 * Draws one half of a split-flap character as a fixed-size card. FlapPosition selects which
 * corners are rounded. The full text is drawn inside the card and shifted by half the flap height.
 * The card's shape clips it, so TOP keeps only the upper half of the glyph and BOTTOM only the
 * lower half. A TOP and a BOTTOM flap with the same text therefore line up into one whole
 * character.
 */
package com.norviro.aiexperts.jetpackcompose.flipclock

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.requiredHeight
import androidx.compose.foundation.layout.requiredSize
import androidx.compose.foundation.layout.requiredWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.TileMode
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.norviro.aiexperts.jetpackcompose.fontBold

/**
 * Only the top corners are rounded, so the square bottom edge can meet the bottom flap in a
 * straight seam.
 */
private val TOP_FLAP_SHAPE = RoundedCornerShape(
    topStart = 4.dp,
    topEnd = 4.dp,
    bottomStart = 0.dp,
    bottomEnd = 0.dp,
)

private val BOTTOM_FLAP_SHAPE = RoundedCornerShape(
    topStart = 0.dp,
    topEnd = 0.dp,
    bottomStart = 4.dp,
    bottomEnd = 4.dp,
)

@Composable
fun Flap(
    text: String,
    position: FlapPosition,
    elevation: Dp,
    modifier: Modifier = Modifier,
    textColor: Color = Color.White,
    backgroundColor: Color = Color(0xFF202020)
) {
    val shape = when (position) {
        FlapPosition.TOP -> TOP_FLAP_SHAPE
        FlapPosition.BOTTOM -> BOTTOM_FLAP_SHAPE
    }

    // requiredSize keeps the card at 34 by 17 dp whatever the parent allows, so both halves always
    // match.
    Card(
        modifier = modifier
            .requiredSize(width = FLAP_WIDTH, height = FLAP_HEIGHT),
        shape = shape,
        elevation = CardDefaults.cardElevation(
            defaultElevation = elevation,
        )
    ) {
        Box(
            modifier = Modifier.background(backgroundColor),
            contentAlignment = Alignment.Center
        ) {
            // Using the required minimum intrinsic size lets the text keep its natural size and
            // spill past the 17 dp card instead of being squeezed to fit; the card clips what
            // overflows.
            val textModifier = Modifier
                .fillMaxSize()
                .align(Alignment.Center)
                .requiredWidth(IntrinsicSize.Min)
                .requiredHeight(IntrinsicSize.Min)

            // With FLAP_HEIGHT at 17 dp, TOP text moves down 8.5 dp so the glyph's center sits on
            // the card's bottom edge. BOTTOM text moves up 8.5 dp to the same effect.
            val positionedTextModifier = when (position) {
                FlapPosition.TOP -> textModifier.offset(y = FLAP_HEIGHT / 2)
                FlapPosition.BOTTOM -> textModifier.offset(y = FLAP_HEIGHT / -2)
            }

            Text(
                text = text,
                modifier = positionedTextModifier,
                fontSize = 22.sp,
                fontWeight = FontWeight.Medium,
                textAlign = TextAlign.Center,
                style = TextStyle(
                    brush = Brush.verticalGradient(
                        colors = listOf(
                            Color(0xFFC326E3),
                            Color(0xFFED3134)
                        ),
                        tileMode = TileMode.Mirror
                    ),
                    fontFamily = fontBold(),
                )
            )
        }
    }
}

/**
 * The text offset is always half of FLAP_HEIGHT, so changing the height also moves the glyph's cut
 * line.
 */
private val FLAP_WIDTH = 34.dp
private val FLAP_HEIGHT = 17.dp
