/*
 * Robolectric tests that drive CallAIActivity through whole calls against backend and speech
 * servers started by the rules, with CallHarness supplying the microphone, media player info and
 * frame clock. Each test starts with dial, which signs in, makes the user premium, fetches voice
 * credentials and sets CallAIActivity's static fields before the activity is built. Time then
 * moves only through advance and live, which step the main looper while checking the view model,
 * the rendered Compose texts or what the speech servers recorded.
 */
package com.norviro.aiexperts.call

import android.app.Application
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.hardware.Sensor
import android.hardware.SensorManager
import android.media.AudioDeviceInfo
import android.media.AudioManager
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import com.norviro.aiexperts.BackendRule
import com.norviro.aiexperts.Constants
import com.norviro.aiexperts.activities.CallAIActivity
import com.norviro.aiexperts.networking.models.AuthReq
import com.norviro.aiexperts.RemoteConfig
import com.norviro.aiexperts.becomePremium
import com.norviro.aiexperts.retrofit.RetrofitBuilder
import com.norviro.aiexperts.viewmodels.VoiceCallViewModel
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.AudioDeviceInfoBuilder
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowPowerManager
import org.robolectric.shadows.ShadowSensor
import com.twilio.audioswitch.AudioDevice

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CallAIActivityTest {
    @get:Rule val backend = BackendRule()
    @get:Rule val speech = SpeechRule()
    private val ctx = ApplicationProvider.getApplicationContext<Application>()
    /**
     * Null until dial builds the activity; tearDown does nothing while it is null, so a test that
     * destroys the activity itself clears it.
     */
    private var call: ActivityController<CallAIActivity>? = null
    private val activity get() = call!!.get()
    /**
     * ViewModelProvider hands back the activity's existing VoiceCallViewModel, so each read sees
     * the call state behind the screen; it needs a built activity.
     */
    private val vm get() = ViewModelProvider(activity)[VoiceCallViewModel::class.java]

    @Before
    fun setUp() {
        // Set before any activity exists, so every Choreographer frame waits for advance or live
        // to move the looper clock.
        pauseFrames()
        // Both reset what an earlier test left behind: the pending speech and the list of loaded
        // sounds.
        Mic.install()
        Media.install(ctx)
    }

    @After
    fun tearDown() {
        // the call's own teardown, then the activity's end, so Compose's dispatcher holds nothing into the next test
        call?.let {
            // The view model is reached through the activity, so destroyAll must come before
            // destroy; it is skipped when the activity is already finishing, as after a hang-up.
            if (!it.get().isFinishing) vm.destroyAll()
            it.pause().stop().destroy()
            // Runs 100 ms of looper time so callbacks posted by the destroy run here.
            advance(100)
        }
    }

    /** As the chat's call button does for a premium user: users/voiceInit gives the TTS key and STT credentials. */
    private fun dial(modelId: String) {
        // signIn stores the token that becomePremium, authVoice and model all send, so it must
        // come first.
        signIn(ctx)
        becomePremium()
        val auth = runBlocking { RetrofitBuilder(ctx).apiService.authVoice(AuthReq(RemoteConfig.instance.authVoice())) }
        // Set before setup so the activity built next finds the credentials and the model.
        CallAIActivity.tts = auth.textToSpeech
        CallAIActivity.stt = auth.stt()
        CallAIActivity.currentItem = model(ctx, modelId)
        // setup takes the activity through create, start and resume.
        call = Robolectric.buildActivity(CallAIActivity::class.java).setup()
        advance(50)
    }

    @Test
    fun callRingsThenTheAiGreetsBySpeech() {
        dial("m2")
        assertTrue(activity.texts().containsAll(listOf("Luna", "Best friend", "Calling...")))
        assertEquals(listOf("dialtone", "hangup"), Media.loaded)
        assertTrue(speech.tts.synthesized().isEmpty())

        advance(1500)
        // Waits until isStoppedSpeak turns false, by which point one greeting has been
        // synthesised.
        live { !vm.isStoppedSpeak.value }
        assertEquals(listOf("Hello"), speech.tts.synthesized())
        assertEquals("Hello", vm.aiText.value)
        // A timer text from 00:01 to 00:09 shows the call clock has begun.
        live { activity.texts().any { it.matches(Regex("00:0[1-9]")) } }
        assertEquals("the sounds are loaded once", listOf("dialtone", "hangup", "tts"), Media.loaded)
    }

    @Test
    fun rotatingDuringTheCallKeepsItGoing() {
        dial("m2")
        advance(1500)
        live { activity.texts().any { it.matches(Regex("00:0[1-9]")) } }
        // A copy, since Media.loaded keeps growing and the later comparison needs the state before
        // rotating.
        val loaded = Media.loaded.toList()
        // A landscape configuration change through the controller, as a rotation would make.
        call!!.configurationChange(Configuration(activity.resources.configuration).apply { orientation = Configuration.ORIENTATION_LANDSCAPE })
        advance(1000)
        assertEquals("no second dial tone", loaded, Media.loaded)
        assertTrue(activity.texts().toString(), activity.texts().any { it.matches(Regex("00:0[1-9]")) })
    }

    @Test
    fun hangUpRefreshesTheChatsAndEndsTheCall() {
        dial("m2")
        // Creates the m2 chat on the backend, so the chat list refreshed at hang-up holds exactly
        // that one.
        startChat("m2")
        advance(1500)
        // Hangs up only once the greeting has been spoken, so the call is live.
        live { speech.tts.synthesized().size == 1 }
        // speaker = false matches the clickable node without a content description, the hang-up
        // card.
        activity.button(speaker = false).click()
        live { activity.isFinishing }
        assertEquals("m2", Constants.chatList.single().model.id)
        assertTrue(vm.isStoppedSpeak.value)
        // The recognition loop must also stop; listening finds it through thread stacks.
        live { !listening() }
    }

    /** A listening call: its stream open, the microphone read. */
    private fun listen() {
        dial("m3")
        advance(1500)
        // Waits for one open stream and for both the client stream and the AudioRecord to exist.
        live { speech.stt.streams() == 1 && vm.clientStream != null && vm.recognitionAudioRecord != null }
        assertTrue(listening())
    }

    @Test
    fun aFailedRecognitionStreamStopsListening() {
        listen()
        // Closing the speech server breaks the open stream.
        speech.stt.close()
        live { vm.clientStream == null && !listening() }
    }

    @Test
    fun leavingTheCallScreenWithoutHangingUpStopsListening() {
        listen()
        // Kept because vm goes through the activity, which is about to be destroyed.
        val left = vm
        activity.finish()
        call!!.pause().stop().destroy()
        // Cleared so tearDown skips this call; the test does its own cleanup with destroyAll.
        call = null
        live { left.clientStream == null && !listening() }
        left.destroyAll()
    }

    /**
     * True while any live thread has a stack frame whose text contains
     * startRecordingAndRecognition, which reaches threads the test holds no handle to.
     */
    private fun listening() = Thread.getAllStackTraces().values.any { st -> st.any { "startRecordingAndRecognition" in it.toString() } }

    @Test
    fun hangingUpWhileCallingNeverStartsTheCall() {
        dial("m2")
        // Clicked before any looper time passes, so the hang-up lands while the screen still shows
        // Calling....
        activity.button(speaker = false).click()
        live { activity.isFinishing }
        // Three seconds, well past the 1.5 s the other tests wait, so a late start would show.
        advance(3000)
        assertTrue(activity.texts().toString(), "Calling..." in activity.texts())
        assertTrue(speech.tts.synthesized().isEmpty())
        assertEquals(0, speech.stt.streams())
    }

    @Test
    fun aModelWithoutACallVoiceListensButNeverSpeaks() {
        dial("m3")
        advance(1500)
        live { speech.stt.streams() == 1 }
        // Speech starts 300 ms of wall clock from now, paced in real time by Mic.
        Mic.say(300, "tell me a story about the sea")
        // A longer timeout, as recognition follows real-time audio.
        live(15_000) { speech.stt.transcripts().isNotEmpty() }
        live { activity.texts().any { it.matches(Regex("00:0[1-9]")) } }
        assertTrue(speech.tts.synthesized().isEmpty())
        assertEquals("", vm.aiText.value)
    }

    @Test
    fun speakerToggleAndProximity() {
        // Set before dial so the features are present when the call picks an audio device.
        shadowOf(ctx.packageManager).setSystemFeature(PackageManager.FEATURE_AUDIO_OUTPUT, true)
        shadowOf(ctx.packageManager).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true)
        val sensors = ctx.getSystemService(SensorManager::class.java)
        val proximity = ShadowSensor.newInstance(Sensor.TYPE_PROXIMITY)
        shadowOf(sensors).addSensor(proximity)
        dial("m2")
        val audio = activity.getSystemService(AudioManager::class.java)
        // The only output device reported is the built-in speaker.
        shadowOf(audio).setOutputDevices(listOf(AudioDeviceInfoBuilder.newBuilder().setType(AudioDeviceInfo.TYPE_BUILTIN_SPEAKER).build()))
        advance(1500)
        // The call starts on the speakerphone, which the AudioManager also reports.
        live { vm.selectedAudioDevice.value is AudioDevice.Speakerphone }
        assertTrue(audio.isSpeakerphoneOn)
        // Each click of the speaker card toggles between earpiece and speakerphone.
        activity.button(speaker = true).click()
        live { vm.selectedAudioDevice.value is AudioDevice.Earpiece }
        assertFalse(audio.isSpeakerphoneOn)
        activity.button(speaker = true).click()
        live { vm.selectedAudioDevice.value is AudioDevice.Speakerphone }

        // A proximity reading of 0, something near, must make the call hold its wake lock; a
        // reading of 5 must release it.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(proximity, floatArrayOf(0f)).build())
        val lock = ShadowPowerManager.getLatestWakeLock()
        assertTrue(lock.isHeld)
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(proximity, floatArrayOf(5f)).build())
        assertFalse(lock.isHeld)
    }
}
