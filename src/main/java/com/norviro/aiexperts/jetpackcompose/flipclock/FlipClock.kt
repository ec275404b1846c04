/*
 * Draws a clock of three two-digit flap pairs for hours, minutes and seconds, separated by colons
 * and driven by an animated float count of seconds. The animated value is rounded up to a whole
 * second. The time parts of that second and of the second below it are then computed. Each pair
 * gets both texts and a flip factor: pairs whose digits differ between the two seconds share one
 * fraction and flip together, while unchanged pairs get 0.
 */
package com.norviro.aiexperts.jetpackcompose.flipclock

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlin.math.ceil

@Composable
fun FlipClock(
    seconds: Int,
    endMillis: Long,
    textColor: Color = Color.White,
    backgroundColor: Color = Color(0xFF202020),
    dividerColor: Color = Color(0xFF444444),
) {
    val animatedTotalSeconds by animateFloatAsState(endMillis, seconds.toFloat())
    // ceil maps 9.3 to 10, so 10 stays the current second until the animated value reaches 9, and
    // the fraction is then 10 - 9.3 = 0.7.
    val roundedTotalSeconds = ceil(animatedTotalSeconds).toInt()
    // How far the flip from the previous second to the current one has progressed
    val fraction = roundedTotalSeconds - animatedTotalSeconds

    val currentTime = getTimeParts(roundedTotalSeconds)
    // The flip target is always the second one below the rounded value.
    val previousTime = getTimeParts(roundedTotalSeconds - 1)

    Row(
        horizontalArrangement = Arrangement.spacedBy(6.dp, Alignment.CenterHorizontally),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Flaps(
            currentText = currentTime.hours.toString().padStart(2, '0'),
            nextText = previousTime.hours.toString().padStart(2, '0'),
            factor = if (currentTime.hours == previousTime.hours) 0f else fraction,
            textColor = textColor,
            backgroundColor = backgroundColor,
            dividerColor = dividerColor
        )

        Text(text = ":", color = textColor, fontSize = 40.sp)

        Flaps(
            currentText = currentTime.minutes.toString().padStart(2, '0'),
            nextText = previousTime.minutes.toString().padStart(2, '0'),
            factor = if (currentTime.minutes == previousTime.minutes) 0f else fraction,
            textColor = textColor,
            backgroundColor = backgroundColor,
            dividerColor = dividerColor
        )

        Text(text = ":", color = textColor, fontSize = 40.sp)

        Flaps(
            currentText = currentTime.seconds.toString().padStart(2, '0'),
            nextText = previousTime.seconds.toString().padStart(2, '0'),
            factor = if (currentTime.seconds == previousTime.seconds) 0f else fraction,
            textColor = textColor,
            backgroundColor = backgroundColor,
            dividerColor = dividerColor
        )
    }
}
