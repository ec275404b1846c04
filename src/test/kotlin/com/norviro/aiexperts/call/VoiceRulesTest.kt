package com.norviro.aiexperts.call

import android.app.Application
import android.media.MediaPlayer
import androidx.test.core.app.ApplicationProvider
import com.norviro.aiexperts.googletts.GCloudAPI
import com.renronor.vad.yamnet.Vad
import com.renronor.vad.yamnet.config.FrameSize
import com.renronor.vad.yamnet.config.Mode
import com.renronor.vad.yamnet.config.SampleRate
import kotlin.math.pow
import kotlinx.coroutines.MainScope
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class VoiceRulesTest {
    @get:Rule val speech = SpeechRule()
    private val ctx = ApplicationProvider.getApplicationContext<Application>()

    /** A 243-sample frame (15.2 ms at 16 kHz) of constant level [dbfs]. */
    private fun frame(dbfs: Double) = ShortArray(243) { (32768 * 10.0.pow(dbfs / 20)).toInt().toShort() }

    @Test
    fun vadNeedsTheModeThresholdAndTheSpeechAndSilenceDurations() {
        val vad = Vad.builder().setContext(ctx).setSampleRate(SampleRate.SAMPLE_RATE_16K).setFrameSize(FrameSize.FRAME_SIZE_243)
            .setMode(Mode.NORMAL).setSpeechDurationMs(30).setSilenceDurationMs(30).build()
        assertEquals("one loud frame is shorter than the speech duration", "Silence", vad.classifyAudio("Speech", frame(-20.0)).label)
        val heard = vad.classifyAudio("Speech", frame(-20.0))
        assertEquals("Speech", heard.label)
        assertEquals(0.8f, heard.score, 0.01f)
        assertEquals("one quiet frame keeps the speech", "Speech", vad.classifyAudio("Speech", frame(-46.0)).label)
        assertEquals("Silence", vad.classifyAudio("Speech", frame(-46.0)).label)
        vad.classifyAudio("Speech", frame(-44.0))
        assertEquals("just above the 0.3 threshold", "Speech", vad.classifyAudio("Speech", frame(-44.0)).label)
        vad.classifyAudio("Speech", ShortArray(243))
        assertEquals(0f, vad.classifyAudio("Speech", ShortArray(243)).score)
    }

    @Test
    fun failedSynthesisEndsTheTurnWithoutPlaying() {
        var started = 0
        var ended = 0
        GCloudAPI(ctx, "key").speakNow2(MainScope(), "Hi", MediaPlayer(), "xx-YY-Wave-A", null, 0.0, 1.0, { started++ }, { ended++ })
        live { ended == 1 }
        assertEquals(0, started)
        assertTrue(speech.tts.synthesized().isEmpty())
    }
}
