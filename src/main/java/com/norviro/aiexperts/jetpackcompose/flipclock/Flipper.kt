package com.norviro.aiexperts.jetpackcompose.flipclock

import android.os.SystemClock
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import kotlin.math.ceil
import kotlin.math.max

/**
 * A composable that displays a flip clock with countdown functionality.
 *
 * This component displays a flip clock with hours, minutes, and seconds, and counts down from the
 * specified time. Time is tracked in milliseconds internally and the remaining whole seconds are
 * passed to the clock.
 *
 * ### Example Usage:
 * ```
 * Flipper(
 *     modifier = Modifier.fillMaxSize(),
 *     hour = 0,      // Hours to display
 *     minute = 1,    // Minutes to display
 *     second = 30,   // Seconds to display
 *     textColor = Color.White,                 // Text color (default: White)
 *     backgroundColor = Color(0xFF202020),     // Background color (default: Dark gray)
 *     dividerColor = Color(0xFF444444)         // Divider line color (default: Gray)
 * )
 * ```
 *
 * @param modifier The modifier to apply to the layout
 * @param hour The number of hours to display
 * @param minute The number of minutes to display
 * @param second The number of seconds to display
 * @param textColor The color of the text. Default is [Color.White]
 * @param backgroundColor The background color. Default is `Color(0xFF202020)`
 * @param dividerColor The color of the divider line. Default is `Color(0xFF444444)`
 */
@Composable
fun Flipper(
    modifier: Modifier = Modifier,
    hour: Int,
    minute: Int,
    second: Int,
    textColor: Color = Color.White,
    backgroundColor: Color = Color(0xFF202020),
    dividerColor: Color = Color(0xFF444444)
) {
    // Starts at the current uptime, so the countdown reads zero until the initial time is added.
    val endTime = remember { mutableLongStateOf(SystemClock.uptimeMillis()) }
    val countDown = remember { mutableIntStateOf(0) }

    // Polls every 100 ms so the shown second changes within a tenth of a second of the boundary;
    // the loop ends when the composable leaves composition.
    LaunchedEffect(Unit) {
        withContext(Dispatchers.Main) {
            while (true) {
                updateRemainingTime(endTime, countDown)
                delay(100)
            }
        }
    }

    // Add the initial time to the countdown once, on first composition
    LaunchedEffect(Unit) {
        // Calculate milliseconds to add
        val milliseconds =
            (hour.toLong() * 60 * 60 * 1000) + (
                minute.toLong() *
                    60 *
                    1000
                ) + (second.toLong() * 1000)
        // Runs once per composition lifetime because the key is Unit, so later changes to hour,
        // minute or second are not picked up.
        addTime(endTime, countDown, milliseconds)
    }

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        FlipClock(
            seconds = countDown.intValue,
            endMillis = endTime.longValue,
            textColor = textColor,
            backgroundColor = backgroundColor,
            dividerColor = dividerColor
        )
    }
}

/**
 * Updates the remaining time based on the end time and current time.
 *
 * @param endTime The end time in milliseconds
 * @param remainingTime The mutable state to update with the remaining time in seconds
 */
private fun updateRemainingTime(endTime: MutableLongState, remainingTime: MutableIntState) {
    // Uptime is monotonic, so wall-clock changes do not shift the countdown.
    val currentTime = SystemClock.uptimeMillis()
    // Clamped at zero so an expired end time shows 0 rather than a negative count.
    val diff = max(endTime.longValue - currentTime, 0L)
    // Rounding up keeps a second on screen until it has fully passed: 1,200 ms left shows 2, and 0
    // appears only when the end is reached.
    remainingTime.intValue =
        ceil(diff / 1000f)
            .toInt()
}

/**
 * Adds time to the countdown.
 *
 * @param endTime The end time in milliseconds
 * @param remainingTime The mutable state to update with the remaining time in seconds
 * @param timeToAdd The time to add in milliseconds
 */
private fun addTime(
    endTime: MutableLongState,
    remainingTime: MutableIntState,
    timeToAdd: Long
) {
    // Taking the later of the stored end and now means added time counts from now once the
    // countdown has run out, instead of being lost to a past end time.
    val currentEndTime = max(endTime.longValue, SystemClock.uptimeMillis())
    endTime.longValue = currentEndTime + timeToAdd
    updateRemainingTime(endTime, remainingTime)
}
