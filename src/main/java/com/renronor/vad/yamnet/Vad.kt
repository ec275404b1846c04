/*
 * Collects settings through chained setters and passes them all to the VadYamnet constructor in
 * build. Instances come only from builder(), and each setter returns the same builder. Context,
 * frame size, mode and sample rate are lateinit, so build throws
 * UninitializedPropertyAccessException if any was never set, while both durations default to 0.
 */
package com.renronor.vad.yamnet

import android.content.Context
import com.renronor.vad.yamnet.config.FrameSize
import com.renronor.vad.yamnet.config.Mode
import com.renronor.vad.yamnet.config.SampleRate

/**
 * Helps you to build VadYamnet
 */
class Vad private constructor() {

    private lateinit var context: Context
    private lateinit var frameSize: FrameSize
    private lateinit var mode: Mode
    private lateinit var sampleRate: SampleRate
    private var silenceDurationMs: Int = 0
    private var speechDurationMs: Int = 0

    fun build(): VadYamnet =
        VadYamnet(
            context = context,
            sampleRate = sampleRate,
            frameSize = frameSize,
            mode = mode,
            speechDurationMs = speechDurationMs,
            silenceDurationMs = silenceDurationMs
        )

    fun setContext(context: Context): Vad {
        // Keeps the application context when it is non-null, otherwise the context that was passed
        // in.
        this.context = context.applicationContext ?: context
        return this
    }

    fun setFrameSize(frameSize: FrameSize): Vad {
        this.frameSize = frameSize
        return this
    }

    fun setMode(mode: Mode): Vad {
        this.mode = mode
        return this
    }

    fun setSampleRate(sampleRate: SampleRate): Vad {
        this.sampleRate = sampleRate
        return this
    }

    fun setSpeechDurationMs(speechDurationMs: Int): Vad {
        this.speechDurationMs = speechDurationMs
        return this
    }

    fun setSilenceDurationMs(silenceDurationMs: Int): Vad {
        this.silenceDurationMs = silenceDurationMs
        return this
    }

    companion object {
        @JvmStatic
        fun builder(): Vad = Vad()
    }

}
