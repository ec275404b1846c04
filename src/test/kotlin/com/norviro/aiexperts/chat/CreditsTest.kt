/*
 * Covers InChatActivity around credits: the local no-credit reply, credits earned through a
 * rewarded ad, the dialog shown when no rewarded views are left, the credits and PRO badges,
 * buying premium from inside the chat, the interstitial shown on close, and closing a chat marked
 * as coming from the daily challenge. outOfCredits is the shared setup. It spends the session's
 * credits on m4 through the API, opens that chat and sends one message, so the no-credit reply is
 * in place before the test carries on. Time moves only through idle and waitUntil.
 */
package com.norviro.aiexperts.chat

import android.app.Application
import com.norviro.aiexperts.BackendRule
import com.norviro.aiexperts.Constants
import com.norviro.aiexperts.R
import com.norviro.aiexperts.activities.HomeActivity
import com.norviro.aiexperts.activities.InChatActivity
import com.norviro.aiexperts.activities.SubscriptionActivity
import com.norviro.aiexperts.api
import com.norviro.aiexperts.becomePremium
import com.norviro.aiexperts.me
import com.norviro.aiexperts.subs.buyPremiumFrom
import com.norviro.aiexperts.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CreditsTest {
    @get:Rule val backend = BackendRule()

    /** A free user without credits whose message got the local no-credit reply. */
    private fun outOfCredits(s: ChatSession): InChatActivity {
        // spendCredits runs with its defaults, so credits on m4 go down to 0 and Constants.user is
        // refreshed to match.
        s.spendCredits()
        val chat = s.openExisting(s.chat("m4")).get()
        chat.binding.edittext.setText("One more?")
        chat.binding.sendMessage.performClick()
        // The no-credit reply is not added at once; callers wait 600 ms of main-looper time before
        // they look for it.
        idle(600)
        return chat
    }

    @Test
    fun leavingBeforeTheNoCreditReplyEndsQuietly() {
        val players = mutableListOf<ShadowMediaPlayer>()
        // Records every ShadowMediaPlayer created from here on, including those the chat makes as
        // it opens.
        ShadowMediaPlayer.setCreateListener { _, player -> players += player }
        val s = ChatSession()
        s.spendCredits()
        val chat = s.openExisting(s.chat("m4"))
        // EMULATE makes calls in a wrong player state behave as they would on a device instead of
        // being ignored, so a sound played after release would surface.
        players.forEach { it.invalidStateBehavior = ShadowMediaPlayer.InvalidStateBehavior.EMULATE }
        chat.get().binding.edittext.setText("One more?")
        chat.get().binding.sendMessage.performClick()
        // The activity is torn down right after the send, before the delayed reply is due.
        chat.pause().stop().destroy()
        idle(600) // the sounds are released: a reply sound after this would throw
    }

    /**
     * Clicks the watch-ads button; single() requires exactly one attached row to show it.
     */
    private fun watchAds(chat: InChatActivity) {
        val rv = chat.binding.recyclerView
        (0 until rv.childCount).mapNotNull { rv.getChildAt(it).findViewById<android.view.View>(R.id.watchAds) }.single().performClick()
    }

    @Test
    fun rewardedAdAddsCredits() {
        val s = ChatSession()
        val chat = outOfCredits(s)
        watchAds(chat)
        // The badge goes from 0 to 3 credits once the reward has been applied.
        waitUntil { chat.binding.credits.text.toString() == "3 credits" }
        assertTrue(shown(chat).contains("3 credits were added to your account."))
        // A rewardedCount of 2 after one ad, and 0 after three views in the next test, shows the
        // server counting down from an allowance of 3.
        assertEquals(2L, me().rewardedCount)
        assertEquals(3L, me().limits.message)
        // After the ad, timeMillisRewarded is pushed past the current time; ChatSession had reset
        // it to 0.
        assertTrue(Constants.timeMillisRewarded > System.currentTimeMillis())
    }

    @Test
    fun withNoRewardedViewsLeftTheNoRewardDialogShows() {
        val s = ChatSession()
        // Three rewarded views use up the allowance before the chat opens. Because spendCredits
        // refreshes Constants.user, the cached user already reads 0.
        repeat(3) { api("GET", "users/ai/rewarded") }
        val chat = outOfCredits(s)
        assertEquals(0L, Constants.user!!.rewardedCount)
        watchAds(chat)
        assertTrue(texts(ShadowDialog.getLatestDialog().window!!.decorView).contains("No ads available"))
        // A second later the server has added no credit and no creditAdded message appears in the
        // local chat.
        idle(1000)
        assertEquals(0L, me().limits.message)
        assertFalse(InChatActivity.currentItem!!.messages.any { it.role == "creditAdded" })
    }

    @Test
    fun creditsOpenTheSubscriptionAndProShowsAlreadySubscribed() {
        val s = ChatSession()
        api("POST", "chat/start", mapOf("model" to "m4"))
        val free = s.openExisting(s.chat("m4")).get()
        // For a free user the credits badge opens SubscriptionActivity.
        free.binding.creditsLyt.performClick()
        assertEquals(SubscriptionActivity::class.java.name, shadowOf(free).nextStartedActivity.component!!.className)
        free.finish()

        becomePremium()
        // The chat is opened again after becomePremium; its PRO badge starts no activity and shows
        // a "You are PRO" dialog instead.
        val pro = s.openExisting(s.chat("m4")).get()
        pro.binding.proLyt.performClick()
        assertNull(shadowOf(pro).nextStartedActivity)
        assertTrue(texts(ShadowDialog.getLatestDialog().window!!.decorView).contains("You are PRO"))
    }

    @Test
    fun buyingTheSubscriptionFromTheChatClearsItsUpsellsOnReturn() {
        val s = ChatSession()
        s.spendCredits()
        val controller = s.openExisting(s.chat("m4"))
        val chat = controller.get()
        chat.binding.edittext.setText("One more?")
        chat.binding.sendMessage.performClick()
        idle(600)
        assertTrue(InChatActivity.currentItem!!.messages.any { it.role == "noCredit" })
        chat.binding.creditsLyt.performClick()
        // The pause before buyPremiumFrom and the resume after it mirror leaving for the purchase
        // and coming back; the noCredit messages must be gone after the resume.
        controller.pause()
        buyPremiumFrom(chat)
        controller.resume()
        assertFalse(InChatActivity.currentItem!!.messages.any { it.role == "noCredit" })
    }

    @Test
    fun closingShowsTheInterstitialToFreeUsersOnly() {
        val s = ChatSession()
        api("POST", "chat/start", mapOf("model" to "m4"))
        // Setting 0 replaces the now-plus-60 000 ms value that ChatSession stores. After closing,
        // a free user's value is moved past the current time, while a premium user's stays at 0.
        Constants.timeMillisInterstitial = 0
        val free = s.openExisting(s.chat("m4")).get()
        free.binding.closePage.performClick()
        assertTrue(free.isFinishing)
        assertTrue(Constants.timeMillisInterstitial > System.currentTimeMillis())

        becomePremium()
        Constants.timeMillisInterstitial = 0
        val pro = s.openExisting(s.chat("m4")).get()
        pro.binding.closePage.performClick()
        assertTrue(pro.isFinishing)
        assertEquals(0L, Constants.timeMillisInterstitial)
    }

    @Test
    fun chatOpenedFromTheDailyChallengeClosesToHome() {
        val s = ChatSession()
        api("POST", "chat/start", mapOf("model" to "m1"))
        // isFromDaily is set on the item before opening. Closing then starts HomeActivity and
        // leaves the chat unfinished.
        val item = s.chat("m1").apply { isFromDaily = true }
        val chat = s.openExisting(item).get()
        chat.binding.closePage.performClick()
        assertEquals(HomeActivity::class.java.name, shadowOf(chat).nextStartedActivity.component!!.className)
        assertFalse(chat.isFinishing)
    }
}
