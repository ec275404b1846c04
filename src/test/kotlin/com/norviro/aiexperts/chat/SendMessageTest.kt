/*
 * Exercises sending from InChatActivity in six cases: a message answered by the server with the
 * credits badge following, the last credit bringing a promo row with a countdown, the checks made
 * before sending in their order (empty text, then connection, then length), the longer limit for
 * premium users, local replies for a free user without credits or on a premium character, and a
 * suggestion chip that sends its text. send types into the edit text and clicks send. dialogText
 * reads the latest dialog only while it is showing.
 */
package com.norviro.aiexperts.chat

import android.app.Activity
import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import android.view.View
import android.widget.TextView
import com.norviro.aiexperts.AppConfig
import com.norviro.aiexperts.BackendRule
import com.norviro.aiexperts.Constants
import com.norviro.aiexperts.R
import com.norviro.aiexperts.activities.InChatActivity
import com.norviro.aiexperts.api
import com.norviro.aiexperts.becomePremium
import com.norviro.aiexperts.startChat
import com.norviro.aiexperts.startWorkManager
import com.norviro.aiexperts.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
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
class SendMessageTest {
    @get:Rule val backend = BackendRule()

    private fun send(chat: InChatActivity, text: String) {
        chat.binding.edittext.setText(text)
        chat.binding.sendMessage.performClick()
    }

    /**
     * Gives an empty list when no dialog was shown or the latest one was dismissed.
     */
    private fun dialogText(): List<String> = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }
        ?.let { texts(it.window!!.decorView) }.orEmpty()

    @Test
    fun sentMessageIsAnsweredByTheServerAndCreditsFollow() {
        val s = ChatSession()
        api("POST", "chat/start", mapOf("model" to "m4"))
        val chat = s.openExisting(s.chat("m4")).get()
        send(chat, "Plan a weekend in Lisbon")
        // Right after the click, the user message and a typing placeholder end the local list, the
        // input is cleared and sending is disabled until the reply arrives.
        assertEquals(listOf("user", "typing"), InChatActivity.currentItem!!.messages.takeLast(2).map { it.role })
        assertEquals("", chat.binding.edittext.text.toString())
        assertFalse(chat.binding.sendMessage.isEnabled)
        // 10 credits dropping to 9 marks the reply as handled and one credit charged.
        waitUntil { chat.binding.credits.text.toString() == "9 credits" }
        val reply = s.chat("m4").messages.last()
        assertEquals("assistant", reply.role)
        assertTrue(shown(chat).containsAll(listOf("Plan a weekend in Lisbon", reply.content)))
        assertTrue(chat.binding.sendMessage.isEnabled)
    }

    @Test
    fun lastCreditBringsThePromoNotificationWithItsCountdown() {
        val s = ChatSession()
        startWorkManager(s.context) // the promo notification starts PromotionWorker
        // With left = 1, spending stops with one credit in hand, so the next send uses the last
        // one.
        s.spendCredits(left = 1)
        val chat = s.openExisting(s.chat("m4")).get()
        send(chat, "Last one")
        waitUntil { chat.binding.credits.text.toString() == "0 credits" }
        // The promo row follows the reply after a short delay, hence the extra 300 ms.
        idle(300)
        val promo = InChatActivity.currentItem!!.messages.last()
        val sent = s.chat("m4").messages.last()
        // The promo row takes the id and url of the server's last message, and that message's
        // expireDate becomes the user's promo time.
        assertEquals(listOf("promo", sent.id, sent.url), listOf(promo.type, promo.id, promo.url))
        assertEquals(sent.expireDate, Constants.user!!.promo)
        assertTrue(shown(chat).contains(sent.content))
        val timer = (0 until chat.binding.recyclerView.childCount)
            .firstNotNullOf { chat.binding.recyclerView.getChildAt(it).findViewById<TextView>(R.id.timerText) }
        val first = timer.text.toString()
        // The countdown starts just under 24 hours and must change within two seconds of looper
        // time.
        assertTrue(first, first.matches(Regex("23:59:\\d\\d")))
        idle(2000)
        assertNotEquals(first, timer.text.toString())
    }

    @Test
    fun emptyTextThenConnectionThenLengthAreCheckedBeforeSending() {
        val s = ChatSession()
        api("POST", "chat/start", mapOf("model" to "m4"))
        val chat = s.openExisting(s.chat("m4")).get()
        val long = "a".repeat(AppConfig.newCharacterLimit().toInt() + 1)
        // Empty text is dropped without any dialog.
        send(chat, "")
        assertNull(ShadowDialog.getLatestDialog())
        val cm = shadowOf(chat.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)
        // With the network inactive, an overlong message gets the connection dialog rather than
        // the length dialog, so connectivity is checked first.
        cm.setDefaultNetworkActive(false)
        send(chat, long)
        assertTrue(dialogText().any { it.startsWith("No internet connection") })
        ShadowDialog.getLatestDialog().dismiss()
        cm.setDefaultNetworkActive(true)
        send(chat, long)
        // Back online, the same text now fails the length check.
        assertTrue(dialogText().contains("Your message is over 250 characters"))
        idle(1000)
        // Neither rejected send reached the server or the local list; both still hold only the
        // message from chat/start.
        assertEquals(1, s.chat("m4").messages.size)
        assertEquals(1, InChatActivity.currentItem!!.messages.size)
    }

    @Test
    fun premiumUsersGetTheLongerLimit() {
        val s = ChatSession()
        becomePremium()
        api("POST", "chat/start", mapOf("model" to "m4"))
        val chat = s.openExisting(s.chat("m4")).get()
        // Going over the premium limit gets its own dialog. Text just over the free limit is then
        // accepted, and the server chat reaches 3 messages: the one from chat/start, the sent one
        // and its reply.
        send(chat, "b".repeat(AppConfig.newCharacterLimitPlus().toInt() + 1))
        assertTrue(dialogText().contains("Messages can be at most 500 characters long."))
        ShadowDialog.getLatestDialog().dismiss()
        send(chat, "b".repeat(AppConfig.newCharacterLimit().toInt() + 1))
        waitUntil { s.chat("m4").messages.size == 3 }
    }

    @Test
    fun withoutCreditsOrOnAPremiumCharacterAFreeUserGetsALocalReply() {
        val s = ChatSession()
        s.spendCredits()
        // before is the server count, so the end can show that the local replies never reached the
        // server.
        val before = s.chat("m4").messages.size
        val chat = s.openExisting(s.chat("m4")).get()
        send(chat, "Still there?")
        idle(600)
        assertEquals("noCredit", InChatActivity.currentItem!!.messages.last().role)
        assertTrue(shown(chat).contains(AppConfig.noCreditText()))
        chat.finish()

        api("POST", "chat/start", mapOf("model" to "m3"))
        val premiumModel = s.openExisting(s.chat("m3")).get()
        send(premiumModel, "Make me a 3-day plan")
        idle(600)
        // On m3 the same free user, still without credits, is shown noVipText.
        assertTrue(shown(premiumModel).contains(AppConfig.noVipText()))
        idle(1000)
        // m4's server count is unchanged and m3 holds only its chat/start message, so both replies
        // stayed local.
        assertEquals(before, s.chat("m4").messages.size)
        assertEquals(1, s.chat("m3").messages.size)
    }

    @Test
    fun suggestionChipSendsItsText() {
        val s = ChatSession()
        val model = s.createCustom("Noah", listOf("Music", "Travel", "Books", "Chess"))
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        host.startChat(null, model)
        val chat = launch(Robolectric.buildActivity(InChatActivity::class.java, shadowOf(host).nextStartedActivity)).get()
        // For four interests the chips show, and text2 names the second interest in lower case.
        assertEquals(View.VISIBLE, chat.binding.readyLyt.visibility)
        assertEquals("Let's talk about travel", chat.binding.text2.text.toString())
        waitUntil { chat.binding.sendMessage.isEnabled }
        chat.binding.message2.performClick()
        assertEquals(View.GONE, chat.binding.readyLyt.visibility)
        waitUntil { s.chat(model._id).messages.size == 3 }
        // messages[1] holds the chip's text; index 0 is the message that came before it.
        assertEquals("Let's talk about travel", s.chat(model._id).messages[1].content)
    }
}
