package com.norviro.aiexperts.jetpackcompose.flipclock

/**
 * Calculates the hours, minutes, and seconds from a duration in seconds.
 *
 * @param seconds The total duration in seconds
 * @return A [TimeParts] object containing the calculated hours, minutes, and seconds
 */
fun getTimeParts(seconds: Int): TimeParts {
    // For 3,725 seconds this gives 1 hour, 2 minutes and 5 seconds.
    val hours = seconds / 60 / 60
    val minutes = (seconds - hours * 3600) / 60
    // Negative input gives negative parts.
    val remainingSeconds = seconds - hours * 3600 - minutes * 60
    return TimeParts(hours, minutes, remainingSeconds)
}

data class TimeParts(val hours: Int, val minutes: Int, val seconds: Int)
