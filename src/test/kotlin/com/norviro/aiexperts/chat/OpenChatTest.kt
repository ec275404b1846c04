/*
 * Checks what InChatActivity shows when it opens. A new chat for a freshly created custom
 * character greets by name, is ready to send and adds one server session. An existing chat lists
 * its history without expired media and gets marked read on the server. A premium user sees the
 * PRO badge, and the missedCall and audio messages are dropped from the chat's message list.
 */
package com.norviro.aiexperts.chat

import android.app.Activity
import android.app.Application
import android.view.View
import com.norviro.aiexperts.BackendRule
import com.norviro.aiexperts.activities.InChatActivity
import com.norviro.aiexperts.api
import com.norviro.aiexperts.becomePremium
import com.norviro.aiexperts.networking.models.Message
import com.norviro.aiexperts.startChat
import com.norviro.aiexperts.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class OpenChatTest {
    @get:Rule val backend = BackendRule()

    @Test
    fun newChatShowsTheGreetingOfChatStart() {
        val s = ChatSession()
        // A bare Activity calls startChat, and the Intent it started is passed to buildActivity so
        // InChatActivity gets the same extras a real launch would.
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        host.startChat(null, s.createCustom("Mia", listOf("Music")))
        val chat = launch(Robolectric.buildActivity(InChatActivity::class.java, shadowOf(host).nextStartedActivity)).get()
        waitUntil { shown(chat).any { it.startsWith("Hey, it's Mia, your friend.") } }
        assertTrue(chat.binding.sendMessage.isEnabled)
        assertEquals("Mia", chat.binding.aiName.text.toString())
        // A new session starts at 10 credits.
        assertEquals("10 credits", chat.binding.credits.text.toString())
        // Opening the new chat created exactly one session on the server.
        assertEquals(1, s.sessions().size)
    }

    @Test
    fun existingChatShowsItsHistoryWithoutExpiredMessagesAndIsMarkedRead() {
        val s = ChatSession()
        api("POST", "chat", mapOf("model" to "m2", "message" to "Recommend me a movie"))
        val item = s.chat("m2")
        // messages[2] is the third message from the server; it is read before the two local images
        // are appended.
        assertEquals(2L, item.unreadCount)
        // One image expired a minute ago and the other expires in an hour; utc writes both times
        // in the chat's UTC pattern.
        item.messages.add(Message("assistant", "Old photo", "x1", utc(-7_200_000), utc(-7_200_000), type = "image",
            url = "http://127.0.0.1:8080/media/x1", expireDate = utc(-60_000)))
        item.messages.add(Message("assistant", "Fresh photo", "x2", utc(0), utc(0), type = "image",
            url = "http://127.0.0.1:8080/media/x2", expireDate = utc(3_600_000)))
        val chat = s.openExisting(item).get()
        // Opening marks the chat read, so the server's unread count drops from 2 to 0.
        waitUntil { s.chat("m2").unreadCount == 0L }
        assertTrue(shown(chat).containsAll(listOf(item.messages[2].content, "Fresh photo")))
        assertFalse(InChatActivity.currentItem!!.messages.any { it.content == "Old photo" })
        assertEquals("Luna", chat.binding.aiName.text.toString())
        assertEquals(View.VISIBLE, chat.binding.creditsLyt.visibility)
        assertEquals(View.GONE, chat.binding.proLyt.visibility)
    }

    @Test
    fun premiumUserSeesTheProBadgeAndNoVoiceUpsells() {
        val s = ChatSession()
        becomePremium()
        api("POST", "chat", mapOf("model" to "m2", "message" to "How was your day?"))
        val item = s.chat("m2")
        item.messages.add(Message("assistant", "Missed call", "c1", utc(0), utc(0), type = "missedCall"))
        item.messages.add(Message("assistant", "", "c2", utc(0), utc(0), type = "audio", url = "/tmp/none.wav"))
        val chat = s.openExisting(item).get()
        // Only the three roles from the server remain, so both locally added assistant messages
        // were removed for the premium user.
        assertEquals(listOf("assistant", "user", "assistant"), InChatActivity.currentItem!!.messages.map { it.role })
        assertFalse("Missed call" in shown(chat))
        assertEquals(View.VISIBLE, chat.binding.proLyt.visibility)
        assertEquals(View.GONE, chat.binding.creditsLyt.visibility)
    }
}
