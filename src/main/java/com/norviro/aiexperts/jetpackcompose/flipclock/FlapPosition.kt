/*
 * Chooses which glyph half and rounded corners a Flap gets.
 */
package com.norviro.aiexperts.jetpackcompose.flipclock

enum class FlapPosition {
    TOP,
    BOTTOM
}
