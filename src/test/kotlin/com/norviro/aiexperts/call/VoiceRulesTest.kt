/*
 * Calls GCloudAPI.speakNow with lambdas that count the start and end callbacks, waits until the
 * end callback has run once, then asserts that the start callback never ran and that speech.tts
 * recorded nothing synthesized.
 */
package com.norviro.aiexperts.call

import android.app.Application
import android.media.MediaPlayer
import androidx.test.core.app.ApplicationProvider
import com.norviro.aiexperts.googletts.GCloudAPI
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

    @Test
    fun failedSynthesisEndsTheTurnWithoutPlaying() {
        var started = 0
        var ended = 0
        GCloudAPI(ctx, "key").speakNow(MainScope(), "Hi", MediaPlayer(), "xx-YY-Wave-A", null, 0.0, 1.0, { started++ }, { ended++ })
        // Waits for the end callback before asserting, because speakNow is handed a coroutine
        // scope and may finish the turn later.
        live { ended == 1 }
        assertEquals(0, started)
        assertTrue(speech.tts.synthesized().isEmpty())
    }
}
