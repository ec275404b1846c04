/*
 * Robolectric tests of SubscriptionActivity's purchase screen. login registers a new device before
 * each screen is opened, and open waits for the plan texts as the sign that the screen has loaded.
 * BillingConnector.store decides the outcome: BillingStore buys nothing and PaidStore completes
 * purchases, whose result is then checked on the server through me(). The tests cover plan
 * switching, a failed purchase, a yearly purchase, the promotion timer with its promo sku, and the
 * terms and privacy pages inside the screen's own navigation.
 */
package com.norviro.aiexperts.subs

import android.app.Application
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.navigation.findNavController
import com.norviro.aiexperts.BackendRule
import com.norviro.aiexperts.Constants
import com.norviro.aiexperts.R
import com.norviro.aiexperts.activities.SubscriptionActivity
import com.norviro.aiexperts.api
import com.norviro.aiexperts.me
import com.norviro.aiexperts.waitUntil
import games.moisoni.google_iab.BillingConnector
import games.moisoni.google_iab.BillingStore
import org.junit.After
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
class SubscriptionTest {
    @get:Rule
    val backend = BackendRule()

    @After
    fun unpaid() {
        // Restores the store that buys nothing, so a PaidStore does not carry over into the next
        // test.
        BillingConnector.store = BillingStore()
    }

    private fun open(): SubscriptionActivity {
        val activity = Robolectric.buildActivity(SubscriptionActivity::class.java).setup().get()
        // The yearly discount text is filled in with the plans, so it marks that the screen has
        // loaded.
        waitUntil { activity.text(R.id.discount3) == "Save 50%" }
        return activity
    }

    private fun SubscriptionActivity.text(id: Int) = findViewById<TextView>(id)?.text?.toString()
    private fun SubscriptionActivity.visible(id: Int) = findViewById<View>(id).visibility == View.VISIBLE

    @Test
    fun givenFreeUserWhenBuyingWithUnpaidBillingThenTheScreenSaysSoAndTheUserStaysFree() {
        login()
        val screen = open()
        // The starting plan shows the free-trial text and weekly wording, with no discount on the
        // first item and no timer.
        assertFalse(screen.visible(R.id.discount1Lyt))
        assertEquals("Save 20%", screen.text(R.id.discount2))
        assertTrue(screen.visible(R.id.textFreeTrial))
        assertTrue(screen.text(R.id.subsInfoText)!!.contains("week"))
        assertFalse(screen.visible(R.id.timerLayout))

        // Choosing item2 switches to monthly: the trial text hides and the info text changes.
        screen.findViewById<View>(R.id.item2).performClick()
        assertFalse(screen.visible(R.id.textFreeTrial))
        assertTrue(screen.text(R.id.subsInfoText)!!.contains("month"))
        screen.findViewById<View>(R.id.btnPurchase).performClick()
        // The default store buys nothing, so the screen shows a dialog naming premium_monthly, and
        // the server keeps the user free.
        waitUntil { latestDialogText()?.contains("premium_monthly was not purchased") == true }
        assertFalse(me().isPremium)
    }

    @Test
    fun givenPaidStoreWhenBuyingThenServerVerifiesAndUserTurnsPremium() {
        val store = PaidStore()
        BillingConnector.store = store
        login()
        val screen = open()
        // $4.99 is PaidStore's default price, so this wait confirms the products came from the
        // paid store.
        waitUntil { screen.text(R.id.price3) == "$4.99" }
        screen.findViewById<View>(R.id.item3).performClick()
        screen.findViewById<View>(R.id.btnPurchase).performClick()
        waitUntil { Constants.user?.isPremium == true }
        assertEquals(listOf("premium_yearly"), store.bought)
        assertTrue(me().isPremium)
        // After the purchase, the last dialog has no message view but does show the features text.
        waitUntil { latestDialogText() == null && org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById<View>(R.id.featuresText) != null }
    }

    @Test
    fun givenRunningPromotionThenTimerCountsDownAndWeeklyItemBuysThePromoSku() {
        val store = PaidStore()
        BillingConnector.store = store
        login()
        repeat(10) { api("POST", "chat", """{"model":"m1","message":"hello"}""") } // the last credit starts the offer
        // Refreshed from the server so the screen sees the offer started by the last credit.
        Constants.user = me()
        val screen = open()
        // A countdown between 23:59:00 and 23:59:59 means a 24-hour offer that began less than a
        // minute ago.
        waitUntil { screen.visible(R.id.timerLayout) && screen.text(R.id.timerText)!!.matches(Regex("23:59:\\d\\d")) }
        assertEquals("40% OFF", screen.text(R.id.priceDiscount))
        // No item is clicked, so the default weekly item buys its promo sku.
        screen.findViewById<View>(R.id.btnPurchase).performClick()
        waitUntil { Constants.user?.isPremium == true }
        assertEquals(listOf("premium_weekly_promo"), store.bought)
    }

    @Test
    fun termsAndPrivacyOpenTheirPagesAndCloseBackToThePurchase() {
        login()
        val screen = open()
        // Reads the current destination on each call, so the waits below see changes.
        val destination = { screen.findNavController(R.id.subs_controller).currentDestination?.id }
        for ((link, title, url) in listOf(
            Triple(R.id.terms, R.string.setting3, R.string.termsURL), Triple(R.id.privacy, R.string.setting4, R.string.privacyURL))) {
            screen.findViewById<View>(link).performClick()
            waitUntil { destination() == R.id.termsFragment }
            assertEquals(screen.getString(title), screen.text(R.id.title))
            // The WebView's shadow records the URL it was last asked to load, which is compared
            // with the link's string resource.
            assertEquals(screen.getString(url), shadowOf(screen.findViewById<WebView>(R.id.termWebView)).lastLoadedUrl)
            screen.findViewById<View>(R.id.close).performClick()
            // Closing the page returns to the purchase fragment before the next link is tried.
            waitUntil { destination() == R.id.purchaseFragment }
        }
    }
}
