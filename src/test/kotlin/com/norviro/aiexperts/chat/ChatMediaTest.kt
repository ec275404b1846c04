/*
 * Drives InChatActivity under Robolectric with BackendRule active and covers four cases: a
 * requested photo arriving as an image message, the gallery of a special character opening
 * SubsCharacterActivity, copying a message to the clipboard, and a locked video row counting down
 * before it opens in a dialog. Each test makes a ChatSession and seeds the server's chat through
 * api calls. It then opens the chat and checks both the views and the server's copy of the chat,
 * read back with s.chat.
 */
package com.norviro.aiexperts.chat

import android.app.Application
import android.content.ClipboardManager
import android.view.View
import android.widget.TextView
import com.norviro.aiexperts.BackendRule
import com.norviro.aiexperts.R
import com.norviro.aiexperts.activities.InChatActivity
import com.norviro.aiexperts.activities.SubsCharacterActivity
import com.norviro.aiexperts.api
import com.norviro.aiexperts.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ChatMediaTest {
    @get:Rule val backend = BackendRule()

    /**
     * Gathers the view with the given id from each row attached to the RecyclerView and skips rows
     * that lack it; rows outside the attached children are not searched.
     */
    private fun rows(chat: InChatActivity, id: Int): List<View> = (0 until chat.binding.recyclerView.childCount)
        .mapNotNull { chat.binding.recyclerView.getChildAt(it).findViewById<View>(id) }

    @Test
    fun askedPhotoArrivesAsAnImageMessage() {
        val s = ChatSession()
        api("POST", "chat/start", mapOf("model" to "m1"))
        val chat = s.openExisting(s.chat("m1")).get()
        assertEquals(View.VISIBLE, chat.binding.requestImage.visibility)
        assertEquals(View.GONE, chat.binding.sendMessage.visibility)
        chat.binding.requestImage.performClick()
        // The typing placeholder is added as soon as the button is clicked, before any reply
        // arrives.
        assertEquals("typing", InChatActivity.currentItem!!.messages.last().role)
        waitUntil { InChatActivity.currentItem!!.messages.last().type == "image" }
        assertEquals("image", s.chat("m1").messages.last().type)
        assertTrue(shown(chat).contains("Fresh tagliatelle"))
        // single() also requires exactly one attached row with a lock layout, and that layout must
        // be hidden for the arrived image.
        assertEquals(View.GONE, rows(chat, R.id.lockLayout).single().visibility)
        // The request costs one credit, taking a fresh session from 10 credits (the count
        // OpenChatTest sees) to 9.
        assertEquals("9 credits", chat.binding.credits.text.toString())
    }

    @Test
    fun galleryOfASpecialCharacterOpensItsSubscription() {
        val s = ChatSession()
        api("POST", "chat/start", mapOf("model" to "s1"))
        val item = s.chat("s1")
        // The static fields that InChatActivity reads when it is created are set by hand here,
        // because ChatSession.open always resets specialModelResponse to null.
        InChatActivity.currentItem = item
        InChatActivity.chatCreatedAlready = true
        InChatActivity.specialModelResponse = s.special("s1")
        val chat = launch(org.robolectric.Robolectric.buildActivity(InChatActivity::class.java)).get()
        assertEquals("Gallery", chat.binding.textAsk.text.toString())
        assertEquals("Unlimited", chat.binding.credits.text.toString())
        chat.binding.requestImage.performClick()
        assertEquals(SubsCharacterActivity::class.java.name, shadowOf(chat).nextStartedActivity.component!!.className)
        // assertSame shows that the same response object is passed on through
        // SubsCharacterActivity's static field.
        assertSame(InChatActivity.specialModelResponse, SubsCharacterActivity.specialModelResponse)
        // After a second of looper time the server chat still holds only the message from
        // chat/start, so the gallery click sent nothing.
        idle(1000)
        assertEquals(1, s.chat("s1").messages.size)
    }

    @Test
    fun copyPutsTheMessageOnTheClipboard() {
        val s = ChatSession()
        api("POST", "chat/start", mapOf("model" to "m2"))
        val chat = s.openExisting(s.chat("m2")).get()
        rows(chat, R.id.copyText).single().performClick()
        val clip = chat.getSystemService(ClipboardManager::class.java).primaryClip!!.getItemAt(0).text.toString()
        // The clip's first item must equal the server's first message of m2.
        assertEquals(s.chat("m2").messages[0].content, clip)
        assertEquals("Message Copied", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun lockedVideoCountsDownAndOpensInThePlayerDialog() {
        val s = ChatSession()
        // Three send-photo calls fill m1's chat with media messages; the test scrolls to position
        // 3 and idles so the row with the video view gets bound.
        repeat(3) { api("POST", "chat/send-photo", mapOf("model" to "m1")) }
        val chat = s.openExisting(s.chat("m1")).get()
        chat.binding.recyclerView.scrollToPosition(3)
        idle(100)
        val rv = chat.binding.recyclerView
        val row = (0 until rv.childCount).map { rv.getChildAt(it) }.single { it.findViewById<View>(R.id.videoView) != null }
        val timer = row.findViewById<TextView>(R.id.timerText)
        val first = timer.text.toString()
        // A timer matching 23:59:ss means the lock runs out just under 24 hours ahead, and after
        // two seconds of looper time the text must have changed.
        assertTrue(first, first.matches(Regex("23:59:\\d\\d")))
        idle(2000)
        assertNotEquals(first, timer.text.toString())
        rows(chat, R.id.videoView).single().performClick()
        idle(100)
        // Clicking the video row shows a dialog, which is checked as the latest one shown.
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
    }
}
