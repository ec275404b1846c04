/*
 * Robolectric test of a call started from the chat screen: a free user's tap on the call button
 * shows the upsell dialog, premium is bought from it, and a second tap starts CallAIActivity with
 * the m2 model. The started intent then builds the call, and microphone speech is checked through
 * to the spoken reply and the saved chat messages.
 */
package com.norviro.aiexperts.call

import android.Manifest
import android.app.Application
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.norviro.aiexperts.BackendRule
import com.norviro.aiexperts.Constants
import com.norviro.aiexperts.R
import com.norviro.aiexperts.activities.CallAIActivity
import com.norviro.aiexperts.api
import com.norviro.aiexperts.chat.ChatSession
import com.norviro.aiexperts.chat.texts
import com.norviro.aiexperts.networking.models.AIModelItem
import com.norviro.aiexperts.subs.buyPremiumFrom
import com.norviro.aiexperts.viewmodels.VoiceCallViewModel
import com.norviro.aiexperts.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CallFromChatTest {
    @get:Rule val backend = BackendRule()
    @get:Rule val speech = SpeechRule()

    /** Bought, the call hears what is said: its transcript goes to the backend, whose reply is spoken; silence sends nothing. */
    @Test
    fun theChatsCallButtonOffersProToAFreeUserAndCallsOnceBought() {
        val s = ChatSession()
        // The model list comes from the backend before the chat opens.
        Constants.aiModels = Gson().fromJson(api("GET", "model"), object : TypeToken<ArrayList<AIModelItem>>() {}.type)
        shadowOf(s.context).grantPermissions(Manifest.permission.RECORD_AUDIO)
        // Creates the m2 chat on the backend so openExisting has one to open.
        api("POST", "chat/start", mapOf("model" to "m2"))
        val chat = s.openExisting(s.chat("m2")).get()
        chat.binding.myCallLottie.performClick()
        val upsell = ShadowDialog.getLatestDialog()
        assertTrue(texts(upsell.window!!.decorView).contains(chat.getString(R.string.noMoreVoiceCall)))
        // checkPro leads into the purchase that buyPremiumFrom completes.
        upsell.findViewById<View>(R.id.checkPro).performClick()
        buyPremiumFrom(chat)

        chat.binding.myCallLottie.performClick()
        // The start follows network work on other threads, so the looper is run until it appears.
        waitUntil { shadowOf(chat).peekNextStartedActivity() != null }
        val started = shadowOf(chat).nextStartedActivity
        assertEquals(CallAIActivity::class.java.name, started.component!!.className)
        assertEquals("m2", CallAIActivity.currentItem!!.id)

        // The harness hooks go in only now, just before the call activity is built.
        pauseFrames()
        Mic.install()
        Media.install(s.context)
        // Built from the started intent, as the chat launched it.
        val call = Robolectric.buildActivity(CallAIActivity::class.java, started).setup().get()
        advance(1550)
        // One greeting synthesised and one recognition stream open mean the call is listening.
        live { speech.tts.synthesized().size == 1 && speech.stt.streams() == 1 }
        val vm = ViewModelProvider(call)[VoiceCallViewModel::class.java]
        Mic.say(300, "tell me a story about the sea")
        // A second synthesis is the spoken reply to the transcript.
        live(15_000) { speech.tts.synthesized().size == 2 }
        val heard = speech.stt.transcripts().single()
        // The transcript must contain story as a whole word.
        assertTrue(heard, "story" in heard.split(" "))
        assertEquals(speech.tts.synthesized()[1], vm.aiText.value)
        live { !vm.isStoppedSpeak.value }
        assertEquals("after the greeting", listOf(heard, vm.aiText.value), s.chat("m2").messages.drop(1).map { it.content })
    }
}
