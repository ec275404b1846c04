/*
 * Robolectric tests for the settings tab, each on a fresh logged-in device. openSettings builds
 * HomeActivity, waits for its lists to load, selects settings in the bottom navigation, then waits
 * for both the settings destination and a loaded user. The helpers read views straight from the
 * activity. Each click's outcome is taken from the intent it starts or from the destination it
 * navigates to: the store, the share sheet, a mail chooser, or the terms page and back. The Arabic
 * test changes the process-wide default locale and puts it back afterwards.
 */
package com.norviro.aiexperts.settings

import android.app.Application
import android.content.ClipboardManager
import android.content.Intent
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.navigation.findNavController
import androidx.test.core.app.ApplicationProvider
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.norviro.aiexperts.BackendRule
import com.norviro.aiexperts.Constants
import com.norviro.aiexperts.Preferences
import com.norviro.aiexperts.R
import com.norviro.aiexperts.activities.HomeActivity
import com.norviro.aiexperts.becomePremium
import com.norviro.aiexperts.me
import com.norviro.aiexperts.start.freshDevice
import com.norviro.aiexperts.waitUntil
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
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    @get:Rule val backend = BackendRule()
    private val app: Application = ApplicationProvider.getApplicationContext()
    /**
     * Set by openSettings, which every test must call before it uses any helper.
     */
    private lateinit var home: HomeActivity

    @Before
    fun login() = freshDevice(app, loggedIn = true)

    private fun openSettings() {
        home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        waitUntil { home.isListLoaded.value }
        home.findViewById<BottomNavigationView>(R.id.bottomNavigation).selectedItemId = R.id.settingsFragment
        // The user must be loaded because the mail test reads the user ID from Constants.user.
        waitUntil { destination() == R.id.settingsFragment && Constants.user != null }
    }

    private fun destination() = home.findNavController(R.id.nav_controller).currentDestination?.id
    private fun <T : View> view(id: Int) = home.findViewById<T>(id)
    private fun click(id: Int) = view<View>(id).performClick()
    /**
     * nextStartedActivity removes the intent it returns, so consecutive calls yield each started
     * activity in order.
     */
    private fun started(): Intent = shadowOf(home).nextStartedActivity

    @Test
    fun settingsShowCreditsAndTheUserIdWhichCopies() {
        openSettings()
        // A fresh device shows 10 credits. A free user sees the credits and watch-ads rows, and
        // the language switch stays hidden under the default locale.
        waitUntil { view<TextView>(R.id.credits).text == home.getString(R.string.setting9, "10") }
        assertTrue(view<View>(R.id.creditsLyt).isShown && view<View>(R.id.watchAds).isShown && !view<View>(R.id.changeLocal).isShown)
        val userID = Preferences.getUserID(app)
        assertEquals(userID, view<TextView>(R.id.userID).text)
        click(R.id.copy)
        // Copy puts the ID into the first item of the primary clip and confirms with a toast.
        assertEquals(userID, app.getSystemService(ClipboardManager::class.java).primaryClip!!.getItemAt(0).text)
        assertEquals(home.getString(R.string.copiedUserID), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aPremiumUserSeesProAndNoAdsToWatch() {
        // Premium is granted before the screen opens, so the first load already shows the pro
        // state.
        becomePremium()
        openSettings()
        waitUntil { view<View>(R.id.proLyt).isShown }
        assertFalse(view<View>(R.id.creditsLyt).isShown || view<View>(R.id.watchAds).isShown)
    }

    @Test
    fun aWatchedRewardedAdAddsTheClaimedCredits() {
        openSettings()
        // The offer is 3 credits, so after the ad the starting 10 become 13, checked both on
        // screen and in the user returned by me().
        assertEquals(home.getString(R.string.freeCredit, "3"), view<TextView>(R.id.creditText).text)
        click(R.id.watchAds)
        waitUntil { view<TextView>(R.id.credits).text == home.getString(R.string.setting9, "13") }
        assertEquals(13L, me().limits.message)
        // A dialog is left showing once the reward is applied.
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    fun rateShareAndContactHandOverToTheStoreTheShareSheetAndMail() {
        openSettings()
        click(R.id.rateLyt)
        // Rate opens the store details page for the app's package.
        assertEquals("market://details?id=com.norviro.aiexperts", started().dataString)
        click(R.id.shareLyt)
        // Share and contact are wrapped in choosers, so their real intent is the EXTRA_INTENT
        // inside the started one.
        val share = started().getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals("Chat with AI characters on AI Experts: http://play.google.com/store/apps/details?id=com.norviro.aiexperts",
            share.getStringExtra(Intent.EXTRA_TEXT))
        click(R.id.contactLyt)
        val mail = started().getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals("mailto:", mail.dataString)
        assertEquals(listOf("support@mail.example"), mail.getStringArrayExtra(Intent.EXTRA_EMAIL)!!.toList())
        // The mail body is the user's ID, which support can use to find the account.
        assertEquals(Constants.user!!.userId, mail.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    fun termsAndPrivacyOpenTheirPagesAndCloseBackToSettings() {
        openSettings()
        // Terms and privacy make the same round trip, each with its own title and URL. Close must
        // bring settings back before the next row can be clicked.
        for ((row, title, url) in listOf(
            Triple(R.id.termsLyt, R.string.setting3, R.string.termsURL), Triple(R.id.policyLyt, R.string.setting4, R.string.privacyURL))) {
            click(row)
            waitUntil { destination() == R.id.termsFragment }
            assertEquals(home.getString(title), view<TextView>(R.id.title).text)
            assertEquals(home.getString(url), shadowOf(view<WebView>(R.id.termWebView)).lastLoadedUrl)
            click(R.id.close)
            waitUntil { destination() == R.id.settingsFragment }
        }
    }

    @Test
    fun anArabicDeviceSwitchesTheContentLanguageAndGoesHome() {
        // The default locale is shared by the whole process, so it is saved here and restored in
        // finally, even when the test fails.
        val locale = Locale.getDefault()
        Locale.setDefault(Locale("ar"))
        try {
            openSettings()
            val switch = view<SwitchCompat>(R.id.switchLocal)
            assertTrue(view<View>(R.id.changeLocal).isShown && !switch.isChecked)
            // Switching it on sets the user's language to ar on the server and navigates home. The
            // models and categories are then expected in that language, with the first category
            // still named All.
            switch.isChecked = true
            waitUntil { destination() == R.id.aiExpertFragment }
            assertEquals("ar", me().language)
            assertTrue(Constants.aiModels.any { it.name == "Nour" })
            assertEquals("All", Constants.allCategories.first().name)
        } finally {
            Locale.setDefault(locale)
        }
    }
}
