/*
 * Robolectric tests drive the daily-challenge chat screen against the backend from BackendRule.
 * Each test first reads today's challenge through the api helper and may post messages straight to
 * the server to use up rounds. It then opens InDailyChatActivity with a ChatListModelElement built
 * from that JSON and checks the header, round counter, temperature bar, dialogs and started
 * activities. Every helper that reads views goes through the `daily` field, so open() must run
 * before v, text, progress or send. Purchases go through buy(), which swaps the billing store and
 * waits until the cached user is premium.
 */
package com.norviro.aiexperts.daily

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import androidx.compose.ui.semantics.SemanticsActions
import com.google.gson.Gson
import com.norviro.aiexperts.BackendRule
import com.norviro.aiexperts.Constants
import com.norviro.aiexperts.R
import com.norviro.aiexperts.activities.HomeActivity
import com.norviro.aiexperts.activities.InChatActivity
import com.norviro.aiexperts.activities.InDailyChatActivity
import com.norviro.aiexperts.activities.SubscriptionActivity
import com.norviro.aiexperts.api
import com.norviro.aiexperts.chat.ChatSession
import com.norviro.aiexperts.chat.idle
import com.norviro.aiexperts.chat.launch
import com.norviro.aiexperts.chat.texts
import com.norviro.aiexperts.networking.models.ChatListModelElement
import com.norviro.aiexperts.networking.models.Message
import com.norviro.aiexperts.subs.PaidStore
import com.norviro.aiexperts.subs.clickText
import com.norviro.aiexperts.subs.hasText
import com.norviro.aiexperts.subs.nodes
import com.norviro.aiexperts.waitUntil
import games.moisoni.google_iab.BillingConnector
import games.moisoni.google_iab.BillingStore
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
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
class DailyChallengeTest {
    /**
     * Backend that both the api helper and the screens under test talk to for each test.
     */
    @get:Rule val backend = BackendRule()

    /**
     * Resets the billing store after every test, so a PaidStore installed by buy() cannot carry
     * over, and clears the freshInstall flag that one test sets.
     */
    @After fun unpaid() { BillingConnector.store = BillingStore(); Constants.freshInstall = false }

    private lateinit var s: ChatSession

    /**
     * A new ChatSession before every test; tests use it to refresh the cached user, list server
     * sessions and get a context.
     */
    @Before fun signIn() { s = ChatSession() }
    /**
     * Assigned only by open(); any view helper used before it throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var daily: InDailyChatActivity

    /** Today's challenge (d1 or d2 by date); [warm] takes n of its seed keywords, 2 degrees each. */
    private fun today() = api("GET", "chat/dailyChallenge").asJsonObject
    /**
     * The id of today's challenge, read from the response's model._id; warm() uses it to choose
     * its keyword list.
     */
    private fun challenge() = today()["model"].asJsonObject["_id"].asString
    /**
     * For example, warm(2) gives "lasagna basil" on d1 and "moon poem" on the other challenge. The
     * tests expect the bar to read 200 after warm(1), 400 after warm(2) and 1000 after warm(5),
     * which wins.
     */
    private fun warm(n: Int) = (if (challenge() == "d1") "lasagna basil tomato garlic grandma" else "moon poem rain stars ocean")
        .split(" ").take(n).joinToString(" ")

    /** Opens the screen as the home banner does: today's chat, the intro first. */
    private fun open() {
        // Gson maps today's JSON straight onto the list item the home banner would hand over.
        val item = Gson().fromJson(today(), ChatListModelElement::class.java)
        // Puts a system message holding the model intro ahead of the stored history, so a fresh
        // challenge shows only the intro. The !! throws if the challenge has no intro.
        item.messages = arrayListOf(Message("system", item.model.intro!!, "", "", "")).apply { addAll(item.messages) }
        // The activity takes its chat from this static field, so it must be set before the
        // activity is built.
        InDailyChatActivity.currentItem = item
        // launch comes from the chat test helpers; get() returns the created activity for the view
        // helpers.
        daily = launch(Robolectric.buildActivity(InDailyChatActivity::class.java)).get()
    }

    /**
     * The return type is inferred at each call site, for example v<TextView>, so no cast is
     * written at the caller.
     */
    private fun <T : View> v(id: Int): T = daily.findViewById(id)
    private fun text(id: Int) = v<TextView>(id).text.toString()
    /**
     * idle(700) runs first so a pending update to the bar lands before it is read.
     */
    private fun progress(): Int = idle(700).let { v<ProgressBar>(R.id.progressBar).progress }
    /**
     * Types into the input and clicks send, as a user would, so the screen's own send path runs.
     */
    private fun send(text: String) {
        v<EditText>(R.id.edittext).setText(text)
        v<View>(R.id.sendMessage).performClick()
    }

    /**
     * Only the newest dialog counts, and only while it is showing, so assertNull(dialog()) means
     * it was dismissed.
     */
    private fun dialog() = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }
    /**
     * The !! fails the test at once when no dialog is showing.
     */
    private fun dialogClick(id: Int) = dialog()!!.findViewById<View>(id).performClick()
    private fun dailyMessages() = today()["messages"].asJsonArray
    /**
     * Posts a daily message for the current challenge directly to the server, without going
     * through the screen.
     */
    private fun post(text: String) = api("POST", "chat/daily", mapOf("model" to challenge(), "message" to text))
    /**
     * Each post uses one round. The test that spends 4 still gets one answered message on screen
     * and then runs out, so a free user has 5 rounds. refreshUser makes the cached user show the
     * spent rounds before the screen opens.
     */
    private fun spendRounds(n: Int) = repeat(n) { post("hi there") }.also { s.refreshUser() }
    private fun dialogText(id: Int) = dialog()?.findViewById<TextView>(id)?.text?.toString()
    /**
     * Waits for activity `a` to start something, pops that intent, checks its target class and
     * returns it so the test can launch it or pass it on.
     */
    private fun started(a: Activity, c: Class<*>): Intent = shadowOf(a).run {
        waitUntil { peekNextStartedActivity() != null }
        nextStartedActivity.also { assertEquals(c.name, it.component?.className) }
    }

    /** Buys premium on the subscription screen, the store stand-in paid. */
    private fun buy(intent: Intent = Intent(s.context, SubscriptionActivity::class.java)) {
        // The billing store is swapped before the subscription screen is built, so the purchase
        // below completes.
        BillingConnector.store = PaidStore()
        val subs = Robolectric.buildActivity(SubscriptionActivity::class.java, intent).setup().get()
        // Waits until the products have loaded, which shows as the third price label reading
        // "$4.99", before the purchase button is clicked.
        waitUntil { subs.findViewById<TextView>(R.id.price3)?.text?.toString() == "$4.99" }
        subs.findViewById<View>(R.id.btnPurchase).performClick()
        // The purchase is done only when the cached user reports premium.
        waitUntil { Constants.user?.isPremium == true }
    }

    @Test
    fun openShowsHeaderRoundsTemperatureAndHistoryAndCloseShowsAnAd() {
        // One warm message plus a user refresh: the screen should open with 4 rounds left and the
        // bar at 200.
        post(warm(1))
        s.refreshUser()
        open()
        val model = InDailyChatActivity.currentItem!!.model
        assertEquals(listOf(model.name, model.botJob, model.description), listOf(text(R.id.aiName), text(R.id.aiJob), text(R.id.descriptionText)))
        assertEquals("4 rounds left", text(R.id.numberRound))
        assertEquals(200, progress())
        assertTrue(texts(v(R.id.recyclerView)).contains(warm(1))) // the intro above it is scrolled off
        // Zeroing the last-interstitial time makes an ad due on close; the assert below checks
        // that the time has moved into the future.
        Constants.timeMillisInterstitial = 0
        v<View>(R.id.closePage).performClick()
        assertTrue(daily.isFinishing && Constants.timeMillisInterstitial > System.currentTimeMillis()) // an interstitial was shown
    }

    @Test
    fun aFreshInstallWhoseUserIsNotLoadedYetCanClose() {
        open()
        Constants.freshInstall = true
        Constants.user = null
        v<View>(R.id.closePage).performClick()
        assertTrue(daily.isFinishing)
    }

    @Test
    fun infoOpensTheChallengeDialog() {
        open()
        v<View>(R.id.infoImage).performClick()
        assertTrue(texts(dialog()!!.window!!.decorView).contains(daily.getString(R.string.challengeDialogText)))
        dialogClick(R.id.dismiss)
        // Clicking dismiss must leave no dialog showing.
        assertNull(dialog())
    }

    @Test
    fun sentMessageIsAnsweredAndRoundsAndTemperatureFollow() {
        open()
        send(warm(2))
        // The input is cleared as soon as the message is sent.
        assertEquals("", text(R.id.edittext))
        // The round counter goes from 5 to 4 once the reply is in.
        waitUntil { text(R.id.numberRound) == "4 rounds left" }
        assertEquals(400, progress())
        val reply = dailyMessages().last().asJsonObject["content"].asString
        // The reply is added to the static chat as a user/assistant pair, in that order.
        assertEquals(listOf("user", "assistant"), InDailyChatActivity.currentItem!!.messages.takeLast(2).map { it.role })
        assertTrue(texts(v(R.id.recyclerView)).containsAll(listOf(warm(2), reply)))
        // Send is enabled again after the answer arrives.
        assertTrue(v<View>(R.id.sendMessage).isEnabled)
    }

    @Test
    fun theLastRoundIsAnsweredThenAFreeUserIsOfferedProAndExitLeaves() {
        // Four of the 5 rounds are spent, so the message below uses the last one and still gets a
        // reply.
        spendRounds(4)
        open()
        send("One more?")
        waitUntil { dialogText(R.id.title) == "Out of rounds" }
        assertEquals(listOf("0 rounds left", "Go PRO"), listOf(text(R.id.numberRound), dialogText(R.id.checkPro)))
        // 10 server messages: 5 user messages, each with an answer, including the one sent on
        // screen.
        assertEquals(10, dailyMessages().size())
        dialogClick(R.id.close)
        assertTrue(daily.isFinishing)
    }

    @Test
    fun withoutRoundsAUserWhoBuysPremiumTriesAgainFromAFreshChallengeAndAWinStartsTheNewChat() {
        // All 5 rounds are spent, so the next send is refused at once: the dialog shows and the
        // input is cleared.
        spendRounds(5)
        open()
        send("One more?")
        assertEquals(listOf("Out of rounds", ""), listOf(dialogText(R.id.title), text(R.id.edittext)))
        dialogClick(R.id.checkPro)
        // The Go PRO button opens the subscription screen, and buy() completes the purchase from
        // that intent.
        buy(started(daily, SubscriptionActivity::class.java))
        send("One more?")
        // A premium user who is out of rounds is offered a retry instead of PRO.
        assertEquals("Try again", dialogText(R.id.checkPro))
        dialogClick(R.id.checkPro)
        // The retry resets the challenge: 5 rounds, the bar at 0, only the intro on screen and no
        // messages on the server.
        waitUntil { text(R.id.numberRound) == "5 rounds left" }
        assertEquals(0, progress())
        assertEquals(listOf("system"), InDailyChatActivity.currentItem!!.messages.map { it.role })
        assertEquals(0, dailyMessages().size())
        // All five keywords win in one message.
        send(warm(5))
        waitUntil { dialogText(R.id.title) == "Challenge accomplished!" }
        dialogClick(R.id.checkPro)
        val chat = launch(Robolectric.buildActivity(InChatActivity::class.java, started(daily, InChatActivity::class.java))).get()
        waitUntil { chat.binding.sendMessage.isEnabled }
        // The chat opened by the win starts with only an assistant message.
        assertEquals(listOf("assistant"), InChatActivity.currentItem!!.messages.map { it.role })
    }

    @Test
    fun winningOpensTheMainModelsNewChatWhichClosesToHome() {
        open()
        send(warm(5))
        waitUntil { dialogText(R.id.title) == "Challenge accomplished!" }
        // A win leaves the bar full at 1000.
        assertEquals(1000, progress())
        dialogClick(R.id.checkPro)
        val intent = started(daily, InChatActivity::class.java)
        val item = InChatActivity.currentItem!!
        // Winning targets the challenge's mainModel, marks the item as coming from the daily
        // challenge and leaves the chat to be created by InChatActivity.
        assertEquals(listOf(InDailyChatActivity.currentItem!!.model.mainModel, true, false),
            listOf(item.model.id, item.isFromDaily, InChatActivity.chatCreatedAlready))
        val chat = launch(Robolectric.buildActivity(InChatActivity::class.java, intent)).get()
        // Waits until the server holds a session for that model and the chat accepts input.
        waitUntil { s.sessions().any { it.model.id == item.model.id } && chat.binding.sendMessage.isEnabled }
        assertEquals(item.model.name, chat.binding.aiName.text.toString())
        chat.binding.closePage.performClick()
        // The close button and the back button each start HomeActivity.
        started(chat, HomeActivity::class.java)
        chat.onBackPressed()
        started(chat, HomeActivity::class.java)
    }

    @Test
    fun aPremiumWinnerRestartsTheChallengeAndGoesOnInTheExistingMainChat() {
        // The user is premium before the challenge opens.
        buy()
        open()
        // A chat with the main model is started on the server and cached, so the win must reuse
        // it.
        api("POST", "chat/start", mapOf("model" to InDailyChatActivity.currentItem!!.model.mainModel))
        Constants.chatList.addAll(s.sessions())
        send(warm(5))
        waitUntil { dialogText(R.id.title) == "Challenge accomplished!" }
        dialogClick(R.id.checkPro)
        started(daily, InChatActivity::class.java)
        // The existing cached item itself is handed over, not a copy, and flagged as already
        // created.
        assertSame(Constants.chatList.single(), InChatActivity.currentItem)
        assertTrue(InChatActivity.currentItem!!.isFromDaily && InChatActivity.chatCreatedAlready)
        // Since the user is premium, the challenge also restarts: 5 rounds and no server messages.
        waitUntil { text(R.id.numberRound) == "5 rounds left" }
        assertEquals(0, dailyMessages().size())
    }

    @Test
    fun theHomeBannerTellsAFreeUserWithoutRoundsTheLimitIsReached() {
        spendRounds(5)
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        val title = home.getString(R.string.carosualTitle2)
        // The banner pager is found as the Compose node that supports ScrollToIndex.
        val pager = { home.nodes().firstOrNull { SemanticsActions.ScrollToIndex in it.config } }
        waitUntil { idle(50); pager() != null }
        // Scrolls the pager to page 2, where the daily-challenge banner title is shown.
        pager()!!.config[SemanticsActions.ScrollToIndex].action!!(2)
        waitUntil { idle(50); home.hasText(title) }
        home.clickText(title)
        waitUntil { idle(50); dialogText(R.id.title) == home.getString(R.string.limitTitle) }
        // A free user without rounds gets the limit dialog, and no screen is started.
        assertNull(shadowOf(home).peekNextStartedActivity())
    }
}
