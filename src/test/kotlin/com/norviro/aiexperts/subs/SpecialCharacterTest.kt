/*
 * Robolectric tests of SubsCharacterActivity, the paywall and gallery of a special character,
 * drawn in Compose and driven through semantics nodes. setUp pauses frames, restarts Koin, logs in
 * a new device and clears the chat list. open fetches the character's detail from the server and
 * sets it in the activity's static fields before building it. Purchases go through
 * BillingConnector.store: BillingStore buys nothing, PaidStore prices and completes everything.
 * owned asks the server directly whether the subscription was recorded, and tearDown destroys
 * every opened activity and restores the unpaid store.
 */
package com.norviro.aiexperts.subs

import android.app.Application
import com.google.gson.Gson
import com.norviro.aiexperts.BackendRule
import com.norviro.aiexperts.Constants
import com.norviro.aiexperts.Preferences
import com.norviro.aiexperts.activities.InChatActivity
import com.norviro.aiexperts.activities.SubsCharacterActivity
import com.norviro.aiexperts.api
import com.norviro.aiexperts.chat.ChatSession
import com.norviro.aiexperts.ktornetwork.models.SpecialModelResponse
import com.norviro.aiexperts.networking.models.ChatListModelElement
import com.norviro.aiexperts.networking.models.Model
import com.norviro.aiexperts.startWorkManager
import games.moisoni.google_iab.BillingConnector
import games.moisoni.google_iab.BillingStore
import java.text.SimpleDateFormat
import java.util.Locale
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowChoreographer

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SpecialCharacterTest {
    @get:Rule
    val backend = BackendRule()

    @Before
    fun setUp() {
        ShadowChoreographer.setPaused(true) // the screens animate endlessly: frames only as the clock moves
        startAppKoin()
        login()
        // Cleared so that the single() check in the subscribing test sees only the chat this test
        // creates.
        Constants.chatList.clear()
    }

    @After
    fun tearDown() {
        opened.forEach { it.pause().stop().destroy() } // disposes the navigators and their screen models
        waitFrames { true } // Compose's main dispatcher runs what it scheduled, else it stays stuck for the next test
        // Restores the store that buys nothing, so a PaidStore does not carry over into the next
        // test.
        BillingConnector.store = BillingStore()
    }

    /**
     * Every controller built by open is kept so tearDown can destroy it.
     */
    private val opened = mutableListOf<ActivityController<SubsCharacterActivity>>()

    /** Opens the character as the home grid does: its special detail and a new chat element, then the activity. */
    private fun open(id: String = "s1"): SubsCharacterActivity {
        // The static fields are set before the activity is built, so they are in place when it is
        // created.
        val response = Gson().fromJson(api("GET", "model/special/ai/$id"), SpecialModelResponse::class.java)
        val m = response.model
        SubsCharacterActivity.specialModelResponse = response
        // Mirrors the chat element the home grid would pass on, with isSpecial and the sku taken
        // from the response.
        SubsCharacterActivity.currentItem = ChatListModelElement(
            m._id, "it1.user",
            Model(m._id, m.name, m.category.name, m.botJob, m.description, m.sessionCount, m.previewImageLink, m.profileImage,
                "", m.background, false, emptyList(), true, false, isSpecial = true, sku = m.sku),
            ArrayList(), false, "", "", 0
        )
        val activity = Robolectric.buildActivity(SubsCharacterActivity::class.java).setup().also { opened += it }.get()
        // The character's name appearing in Compose marks that the first frames have been drawn.
        waitFrames { activity.hasText(m.name) }
        return activity
    }

    /**
     * Reads the server's record rather than the screen, so it shows whether a purchase actually
     * reached the server.
     */
    private fun owned(id: String = "s1") = api("GET", "model/special/ai/$id").asJsonObject["isUserSubscribed"].asBoolean

    @Test
    fun givenUnpaidBillingThenPaywallShowsCharacterOpensFreeItemsAndLockedItemsBuyNothing() {
        val paywall = open()
        assertTrue(paywall.hasText("Exclusive backstage photos"))
        assertTrue(paywall.hasText("5120"))
        assertFalse(paywall.nodes().any { it.text() == "Exclusive" }) // no price known: no purchase panel
        val cells = paywall.gridCells()
        // Only clickable children of the grid are counted, so four means four cells respond to
        // clicks.
        assertEquals(4, cells.size)

        // The locked cell starts nothing: no chat button appears and the server records no
        // subscription.
        cells[3].click()
        waitFrames { true }
        assertFalse(paywall.hasText("Start Chatting"))
        assertFalse(owned())

        cells[0].click()
        // A free cell opens the full-screen viewer, adding a second close icon. The first back
        // press closes only the viewer, and the second finishes the activity.
        waitFrames { paywall.closeIcons() == 2 }
        paywall.onBackPressedDispatcher.onBackPressed()
        waitFrames { paywall.closeIcons() == 1 }
        assertFalse(paywall.isFinishing)
        paywall.onBackPressedDispatcher.onBackPressed()
        assertTrue(paywall.isFinishing)
    }

    @Test
    fun givenPaidStoreWhenSubscribingThenServerRecordsItAndOwnedGalleryStartsTheChat() {
        val store = PaidStore("$2.99")
        BillingConnector.store = store
        val paywall = open()
        // The label is built from the price the store reports, so its appearance shows the
        // products were loaded.
        waitFrames { paywall.hasText("Subscribe ($2.99 / Week)") }
        paywall.clickText("Subscribe ($2.99")
        waitFrames { paywall.hasText("Start Chatting") }
        assertEquals(listOf("special_aria_weekly"), store.bought)
        assertTrue(owned())

        // Opening again fetches a fresh detail, which now says subscribed, so the gallery replaces
        // the paywall.
        val gallery = open()
        assertTrue(gallery.hasText("Start Chatting"))
        assertFalse(gallery.hasText("Subscribe"))
        gallery.gridCells()[1].click()
        waitFrames { gallery.closeIcons() == 2 }
        gallery.onBackPressedDispatcher.onBackPressed()
        waitFrames { gallery.closeIcons() == 1 }
        gallery.clickText("Start Chatting")
        assertEquals(InChatActivity::class.java.name, shadowOf(gallery).nextStartedActivity.component?.className)
        assertEquals("s1", InChatActivity.currentItem?.model?.id)
        // false marks the chat as new rather than one that already exists, and the same element is
        // added to the chat list.
        assertFalse(InChatActivity.chatCreatedAlready)
        assertEquals(InChatActivity.currentItem, Constants.chatList.single())
    }

    @Test
    fun givenLastCreditSpentInChatThenPromotionWorkerStoresPromoDateAndPaywallCountsDownAndSellsThePromoSku() {
        startWorkManager(context)
        val chatting = ChatSession()
        // Leaves one credit, so the message sent below spends the last.
        chatting.spendCredits(left = 1)
        val chat = chatting.openExisting(chatting.chat("m4")).get()
        chat.binding.edittext.setText("Last one")
        chat.binding.sendMessage.performClick()
        waitFrames { Preferences.getPromoDate(context).isNotEmpty() } // the promo notification, 300 ms after the reply
        val end = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault()).parse(Preferences.getPromoDate(context))!!.time
        // The promo date should end one day from now: 24 × 3,600,000 = 86,400,000 ms, within a
        // one-minute tolerance.
        assertEquals(24 * 3600_000.0, (end - System.currentTimeMillis()).toDouble(), 60_000.0)

        val store = PaidStore("$2.99")
        BillingConnector.store = store
        val paywall = open()
        // PaidStore gives every sku the same price, so both the promo and regular prices read
        // $2.99. The 23 is the hours left on the countdown.
        waitFrames { paywall.hasText("Subscribe ($2.99 $2.99 / Week)") && paywall.nodes().any { it.text() == "23" } }
        // Matching on the prefix works whichever prices are shown.
        paywall.clickText("Subscribe (")
        waitFrames { paywall.hasText("Start Chatting") }
        assertEquals(listOf("special_aria_weekly_promo"), store.bought)
        assertTrue(owned())
    }
}
