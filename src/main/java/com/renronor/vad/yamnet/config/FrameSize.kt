package com.renronor.vad.yamnet.config

/**
 * Frame length in samples.
 */
enum class FrameSize(val value: Int) {
    FRAME_SIZE_243(243)
}
