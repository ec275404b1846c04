package com.norviro.aiexperts.helpers

enum class WaveGravity {
    TOP,
    CENTER,
    BOTTOM
}
