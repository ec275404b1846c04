package com.renronor.vad.yamnet

import android.content.Context
import com.renronor.vad.yamnet.config.FrameSize
import com.renronor.vad.yamnet.config.Mode
import com.renronor.vad.yamnet.config.SampleRate
import kotlin.math.log10
import kotlin.math.sqrt

/**
 * Voice activity detector. The YAMNet TFLite model is not available here and TFLite's native
 * library does not load on the JVM, so frames are scored by their own loudness instead: RMS level
 * in dBFS mapped linearly from -60 dB (score 0) to -10 dB (score 1). A frame at or above the mode's
 * threshold counts as speech; speech is reported once it lasted speechDurationMs and until silence
 * lasted silenceDurationMs.
 */
class VadYamnet(
    context: Context,
    val sampleRate: SampleRate,
    val frameSize: FrameSize,
    val mode: Mode,
    private val speechDurationMs: Int,
    private val silenceDurationMs: Int,
) {
    private var speechMs = 0f
    private var silenceMs = 0f
    private var speaking = false

    /**
     * Returns SoundCategory(label, score) while speech is detected, else the silent SoundCategory().
     */
    fun classifyAudio(label: String, audio: ShortArray): SoundCategory {
        var sum = 0.0
        for (s in audio) sum += s.toDouble() * s
        val rms = if (audio.isEmpty()) 0.0 else sqrt(sum / audio.size)
        val score = if (rms <= 0.0) 0f else ((20 * log10(rms / 32768.0) + 60) / 50).toFloat().coerceIn(0f, 1f)
        val frameMs = audio.size * 1000f / sampleRate.value
        if (score >= mode.threshold) {
            speechMs += frameMs
            silenceMs = 0f
            if (speechMs >= speechDurationMs) speaking = true
        } else {
            silenceMs += frameMs
            speechMs = 0f
            if (silenceMs >= silenceDurationMs) speaking = false
        }
        return if (speaking) SoundCategory(label, score) else SoundCategory()
    }
}
