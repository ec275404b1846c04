/*
 * Sample rates in hertz, used to turn frame lengths into milliseconds.
 */
package com.renronor.vad.yamnet.config

enum class SampleRate(val value: Int) {
    SAMPLE_RATE_16K(16000)
}
