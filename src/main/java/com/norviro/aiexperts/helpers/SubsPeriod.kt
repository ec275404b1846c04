/*
 * Three constants spelled as ISO 8601 durations: one week, one month, one year.
 */
package com.norviro.aiexperts.helpers

enum class SubsPeriod {
    P1W,
    P1M,
    P1Y,
}
