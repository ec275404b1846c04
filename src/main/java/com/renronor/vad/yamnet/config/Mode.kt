package com.renronor.vad.yamnet.config

/**
 * threshold is the lowest frame score counted as speech.
 */
enum class Mode(val threshold: Float) {
    NORMAL(0.3f)
}
