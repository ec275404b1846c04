/*
 * Robolectric tests for the sessions tab of the home screen, run against the backend that
 * BackendRule provides. Before each test the user signs in and the info balloon is switched off.
 * Most tests seed chats on the server with Server.chat and then open the tab through openSessions,
 * which returns the activity and its list once the expected rows and Constants.user are both
 * present. Row taps, long-press sheet actions and the balloon are checked on screen and, where a
 * session is removed, through the session API. The last test skips the server and binds
 * ChatListAdapter to hand-built chats to check the last-message preview rules.
 */
package com.norviro.aiexperts.lists

import android.app.Application
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.norviro.aiexperts.BackendRule
import com.norviro.aiexperts.Constants
import com.norviro.aiexperts.Preferences
import com.norviro.aiexperts.R
import com.norviro.aiexperts.activities.HomeActivity
import com.norviro.aiexperts.activities.InChatActivity
import com.norviro.aiexperts.activities.SubsCharacterActivity
import com.norviro.aiexperts.adapters.ChatListAdapter
import com.norviro.aiexperts.api
import com.norviro.aiexperts.networking.models.ChatListModelElement
import com.norviro.aiexperts.networking.models.Message
import com.norviro.aiexperts.networking.models.Model
import com.norviro.aiexperts.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, qualifiers = "w392dp-h850dp-xxhdpi")
class SessionsTest {
    /**
     * As a JUnit rule it wraps every test method, so each test gets the backend it seeds and
     * queries.
     */
    @get:Rule val backend = BackendRule()
    /**
     * Set by login and reused by Server.chat and the API checks, so the seeded chats and the later
     * queries belong to the same user.
     */
    private lateinit var token: String

    /**
     * Runs before every test; the balloon is turned off so it does not pop up over the list, and
     * only the balloon test turns it back on.
     */
    @Before fun login() {
        token = signIn()
        Preferences.setShowInfo(app, false)
    }

    /**
     * Returns the activity and the list as a pair. The wait needs both the exact row count and a
     * loaded user, because the credits and badge checks depend on the user.
     */
    private fun openSessions(rows: Int): Pair<HomeActivity, RecyclerView> {
        val home = startHome()
        val list = home.openTab(R.id.mySeassonFragment).requireView().findViewById<RecyclerView>(R.id.recyclerView)
        waitUntil { list.rowCount() == rows && Constants.user != null }
        // Laying out the whole window makes the RecyclerView create its child rows, which row
        // reads by child index.
        layout(home.window.decorView)
        return home to list
    }

    /**
     * Child index rather than adapter position, so only laid-out rows are reachable; the tests use
     * at most two.
     */
    private fun RecyclerView.row(i: Int) = getChildAt(i)
    /**
     * Converted to a String so assertEquals compares text, not CharSequence instances.
     */
    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun listShowsEachSessionWithLastMessageUnreadCountAndCredits() {
        // The user's seeded message is not what the row shows: the preview is the model's
        // greeting, and the unread count is 2.
        Server.chat(token, "m1", "hello")
        val (home, list) = openSessions(1)
        val row = list.row(0)
        assertEquals("Chef Marco", row.text(R.id.name))
        assertEquals("Hey! Chef Marco here. How is your day going?", row.text(R.id.lastMessage))
        // The chat was just created, so the relative time rounds down to zero minutes.
        assertEquals("0 minutes ago", row.text(R.id.time))
        assertEquals("2", row.text(R.id.unReadText))
        assertNotNull(home.findViewById<BottomNavigationView>(R.id.bottomNavigation).getBadge(R.id.mySeassonFragment))
        val tab = home.current()!!.requireView()
        assertEquals(View.VISIBLE, tab.findViewById<View>(R.id.creditsLyt).visibility)
        // After one message the credits line reads 9, formatted through setting9 with the number
        // passed as text.
        assertEquals(home.getString(R.string.setting9, "9"), tab.text(R.id.credits))
        assertEquals(View.GONE, tab.findViewById<View>(R.id.noMessage).visibility)
    }

    @Test
    fun noSessionsShowsTheEmptyStateWithoutBadge() {
        val (home, _) = openSessions(0)
        assertEquals(View.VISIBLE, home.current()!!.requireView().findViewById<View>(R.id.noMessage).visibility)
        assertNull(home.findViewById<BottomNavigationView>(R.id.bottomNavigation).getBadge(R.id.mySeassonFragment))
    }

    @Test
    fun tapOnARegularSessionOpensItsChat() {
        // m2 is a regular model, so the tap opens the chat directly, marks it as already created
        // and sets no special-model response.
        Server.chat(token, "m2")
        val (home, list) = openSessions(1)
        list.row(0).performClick()
        assertEquals(InChatActivity::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)
        assertEquals("m2", InChatActivity.currentItem!!.model.id)
        assertTrue(InChatActivity.chatCreatedAlready)
        assertNull(InChatActivity.specialModelResponse)
    }

    @Test
    fun tapOnASpecialSessionWithoutSubscriptionOpensTheCharacterPaywall() {
        // s1 is special and the user holds no subscription, so the tap is expected to lead to the
        // character paywall rather than the chat.
        Server.chat(token, "s1")
        val (home, list) = openSessions(1)
        list.row(0).performClick()
        // Unlike the regular case, the start is awaited before the intent is read.
        waitUntil { shadowOf(home).peekNextStartedActivity() != null }
        assertEquals(SubsCharacterActivity::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)
        assertEquals("s1", SubsCharacterActivity.specialModelResponse!!.model._id)
        assertFalse(SubsCharacterActivity.specialModelResponse!!.isUserSubscribed)
        assertEquals("s1", SubsCharacterActivity.currentItem!!.model.id)
    }

    /**
     * Long-presses the first row, checks that the sheet names that row's character, taps the
     * action and checks that the sheet has closed. Only row 0 is ever acted on.
     */
    private fun sheetAction(list: RecyclerView, action: Int, name: String = "Chef Marco") {
        list.row(0).performLongClick()
        val sheet = ShadowDialog.getLatestDialog()
        assertEquals(name, sheet.findViewById<TextView>(R.id.name).text.toString())
        sheet.findViewById<View>(action).performClick()
        assertFalse(sheet.isShowing)
    }

    @Test
    fun deleteFromTheLongPressSheetRemovesTheSessionHereAndOnTheServer() {
        // The chat seeded second is listed first, so deleting row 0 removes m2 and leaves m1.
        Server.chat(token, "m1")
        Server.chat(token, "m2")
        val (_, list) = openSessions(2)
        assertEquals("Luna", list.row(0).text(R.id.name))
        sheetAction(list, R.id.delete, "Luna")
        waitUntil { list.rowCount() == 1 }
        // Delete removes the session from the in-memory list as well as from the adapter.
        assertEquals(listOf("m1"), Constants.chatList.map { it.model.id })
        // Server-side check: the same user's session list now holds a single entry.
        assertEquals(1, api("GET", "chat/session", token = token).asJsonArray.size())
    }

    @Test
    fun reportFromTheLongPressSheetRemovesTheSessionAndSaysReported() {
        Server.chat(token, "m1")
        val (home, list) = openSessions(1)
        // Report removes the session the same way delete does and also shows the reported toast.
        // With the only session gone, the empty state is shown.
        sheetAction(list, R.id.report)
        waitUntil { list.rowCount() == 0 }
        assertEquals(home.getString(R.string.reported), ShadowToast.getTextOfLatestToast())
        assertTrue(Constants.chatList.isEmpty())
        assertEquals(0, api("GET", "chat/session", token = token).asJsonArray.size())
        assertEquals(View.VISIBLE, home.current()!!.requireView().findViewById<View>(R.id.noMessage).visibility)
    }

    @Test
    fun infoBalloonShowsByItselfOnlyOnTheFirstVisitThenOnTap() {
        // Turns the balloon back on for this test alone.
        Preferences.setShowInfo(app, true)
        val (home, _) = openSessions(0)
        // The main looper is advanced 300 ms so a delayed popup can appear. Afterwards the flag is
        // cleared, so the balloon will not open by itself on later visits.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        assertFalse(Preferences.getShowInfo(app))
        assertTrue(shadowOf(app).latestPopupWindow?.isShowing == true)
    }

    @Test
    fun rowsNamePhotosVoiceAndSkipPromos() {
        val home = startHome()
        val now = "2030-01-01T00:00:00.000"
        // Chats are built in memory with one shared timestamp. Each row's preview comes only from
        // its message list.
        fun chat(vararg m: Message) = ChatListModelElement("c", "u", Model("m", "Kai", null, "Coach", "", "0", "", "", now, voice = null),
            arrayListOf(*m), false, now, now, 0)
        fun msg(content: String, type: String?, expire: String? = null) = Message("assistant", content, "x", now, now, type = type, expireDate = expire)
        // Expected previews by row: an image with a future expireDate shows the photo label; an
        // expired image shows its own content; an image with no expiry shows the photo label; an
        // audio message shows the voice label; a chat whose only message is a promo shows empty
        // text.
        val chats = arrayListOf(
            chat(msg("hi", null), msg("pic", "image", "2099-01-01T00:00:00.000")),
            chat(msg("hi", null), msg("old pic", "image", "2000-01-01T00:00:00.000")),
            chat(msg("hi", null), msg("pic", "image")),
            chat(msg("hi", null), msg("", "audio")),
            chat(msg("offer", "promo")))
        val list = RecyclerView(home).apply { layoutManager = androidx.recyclerview.widget.LinearLayoutManager(home) }
        // Both callbacks are no-ops because no row is clicked here.
        list.adapter = ChatListAdapter(chats, home, {}, {})
        home.setContentView(list)
        layout(list)
        // All five rows are read by child index, which needs all five to fit on the configured
        // screen.
        val shown = (0 until chats.size).map { list.getChildAt(it).text(R.id.lastMessage) }
        val photo = home.getString(R.string.photo)
        assertEquals(listOf(photo, "old pic", photo, home.getString(R.string.voiceGot), ""), shown)
        chats[0] = chat() // rebound into a row that showed a preview and a time
        list.adapter!!.notifyDataSetChanged()
        layout(list)
        // A chat with no messages must blank both fields instead of keeping the text from the
        // row's previous binding.
        assertEquals(listOf("", ""), listOf(list.getChildAt(0).text(R.id.lastMessage), list.getChildAt(0).text(R.id.time)))
    }
}
