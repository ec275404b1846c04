/*
 * Robolectric tests for the home tab: category tabs, the model grid, the credits or pro badge, the
 * promo countdown and a Compose banner carousel. openHome builds HomeActivity on a fresh logged-in
 * device and waits for five tabs and a six-item grid before any test acts. The banners sit inside
 * a ComposeView and are reached through its semantics tree. showBanner scrolls the pager with the
 * ScrollToIndex action and finds the banner by its text, and tapBanner invokes that node's OnClick
 * action. Outcomes are read from started intents, the nav destination, the selected tab and static
 * fields of the target activities.
 */
package com.norviro.aiexperts.start

import android.Manifest
import android.app.Application
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.navigation.findNavController
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.google.android.material.tabs.TabLayout
import com.norviro.aiexperts.BackendRule
import com.norviro.aiexperts.Constants
import com.norviro.aiexperts.R
import com.norviro.aiexperts.activities.CallAIActivity
import com.norviro.aiexperts.activities.HomeActivity
import com.norviro.aiexperts.activities.InChatActivity
import com.norviro.aiexperts.activities.InDailyChatActivity
import com.norviro.aiexperts.activities.SubsCharacterActivity
import com.norviro.aiexperts.api
import com.norviro.aiexperts.becomePremium
import com.norviro.aiexperts.networking.models.FavoriteRequestModel
import com.norviro.aiexperts.networking.models.MessageRequestModel
import com.norviro.aiexperts.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class HomeTabTest {
    @get:Rule val backend = BackendRule()
    private val app: Application = ApplicationProvider.getApplicationContext()
    private lateinit var home: HomeActivity

    @Before
    fun login() = freshDevice(app, loggedIn = true)

    /**
     * Returns the activity controller, so a test can pause, resume or destroy the screen; home is
     * set as a side effect.
     */
    private fun openHome() = Robolectric.buildActivity(HomeActivity::class.java).setup().also {
        home = it.get()
        // Six items is the All tab's grid on a fresh load.
        waitUntil { tabs().tabCount == 5 && grid().adapter?.itemCount == 6 }
    }

    private fun tabs() = home.findViewById<TabLayout>(R.id.tabLayout)
    private fun grid() = home.findViewById<RecyclerView>(R.id.rcyclerView)
    private fun <T : View> view(id: Int) = home.findViewById<T>(id)

    /**
     * Gives an empty list while the ComposeView has no composed root, so callers can poll. The
     * true argument asks for the merged semantics tree.
     */
    private fun banners(): List<SemanticsNode> =
        (view<ComposeView>(R.id.composeView).getChildAt(0) as? ViewRootForTest)?.semanticsOwner?.getAllSemanticsNodes(true).orEmpty()

    /** Scrolls the banner pager, which moves on by itself every 4 s, to [title]'s banner. */
    private fun showBanner(title: Int): SemanticsNode {
        val text = home.getString(title)
        // The position in this list is the banner's page in the pager; for example, carosualTitle2
        // scrolls to index 2.
        val index = listOf(R.string.carosualTitle5, R.string.carosualTitleCall, R.string.carosualTitle2, R.string.carosualTitle1).indexOf(title)
        // The node with the ScrollToIndex action exists only after composition, so the check is
        // polled, with settle(50) between tries.
        waitUntil { settle(50); banners().any { it.config.getOrNull(SemanticsActions.ScrollToIndex) != null } }
        banners().first { it.config.getOrNull(SemanticsActions.ScrollToIndex) != null }.config[SemanticsActions.ScrollToIndex].action!!(index)
        // A lambda, so every poll reads fresh nodes. A node matches when any of its text values
        // equals the banner title.
        val banner = { banners().firstOrNull { it.config.getOrNull(SemanticsProperties.Text)?.any { t -> t.text == text } == true } }
        waitUntil { settle(50); banner() != null }
        return banner()!!
    }

    private fun tapBanner(title: Int) {
        showBanner(title).config[SemanticsActions.OnClick].action!!()
        // The 300 ms settle lets the tap's effect run before the caller checks it.
        settle(300)
    }

    @Test
    fun theHomeTabShowsCategoryTabsModelGridsCreditsAndBanners() {
        openHome()
        assertEquals(listOf("All", "Popular", "Friends", "Experts", "Special"), (0 until 5).map { tabs().getTabAt(it)!!.text })
        // A fresh free user shows 10 credits, no pro badge and no promo timer.
        waitUntil { view<TextView>(R.id.credits).text == home.getString(R.string.setting9, "10") && view<View>(R.id.creditsLyt).isShown }
        assertFalse(view<View>(R.id.proLyt).isShown)
        assertFalse(view<View>(R.id.timerLayout).isShown)
        // Tab 3 is Experts, which holds two models.
        tabs().selectTab(tabs().getTabAt(3))
        waitUntil { grid().adapter?.itemCount == 2 }
        waitUntil { texts(grid()).containsAll(listOf("Chef Marco", "Dr. Alan Reed")) }
        assertTrue(view<View>(R.id.composeView).isShown)
        showBanner(R.string.carosualTitle5)
    }

    @Test
    fun thePromoCountdownRunsWhileTheUsersPromoLiesAheadUntilPromoEnd() {
        val screen = openHome()
        api("POST", "chat/start", FavoriteRequestModel("m2"))
        // Ten messages use up the 10 starting credits, which leaves the user a promo ahead and the
        // credits at 0.
        repeat(10) { api("POST", "chat", MessageRequestModel("m2", "hello there")) }
        screen.pause().resume() // back from the chat whose credits ran out: the lists are loaded before the user
        waitUntil { view<View>(R.id.timerLayout).isShown }
        settle(1_500)
        // After 1.5 s the countdown shows 23 or 24 hours in the h : m : s format.
        assertTrue(view<TextView>(R.id.timerText).text.matches(Regex("2[34] h : \\d\\d m : \\d\\d s")))
        assertEquals(home.getString(R.string.setting9, "0"), view<TextView>(R.id.credits).text)
        // The Special tab hides the timer, and Popular shows it again.
        tabs().selectTab(tabs().getTabAt(4))
        waitUntil { !view<View>(R.id.timerLayout).isShown }
        tabs().selectTab(tabs().getTabAt(1))
        waitUntil { view<View>(R.id.timerLayout).isShown }
        tabs().selectTab(tabs().getTabAt(2)) // a new countdown replaces the running one
        // promoEnd hides the timer and clears the user's promo.
        home.promoEnd()
        assertFalse(view<View>(R.id.timerLayout).isShown)
        assertNull(Constants.user!!.promo)
        screen.pause().stop().destroy() // no countdown is left to end the promo on the detached screen
        // Advancing the main looper 25 hours, more than the countdown showed, runs any countdown
        // still scheduled after destroy.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(25))
    }

    @Test
    fun bannersOpenTheSpecialTabCreateAiTheDailyChallengeAndTheCallOffer() {
        // The microphone permission is granted so the call banner is not held up by a permission
        // request.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        openHome()
        waitUntil { Constants.user != null }
        // Taps run in order: Special selects tab 4; the daily challenge opens a chat whose first
        // message has the system role; the call offer shows a dialog and starts nothing for a free
        // user; create AI navigates to its fragment.
        tapBanner(R.string.carosualTitle5)
        waitUntil { tabs().selectedTabPosition == 4 }
        tapBanner(R.string.carosualTitle2)
        waitUntil { shadowOf(home).peekNextStartedActivity() != null }
        assertEquals(InDailyChatActivity::class.java.name, shadowOf(home).nextStartedActivity.component?.className)
        assertEquals("system", InDailyChatActivity.currentItem!!.messages.first().role)
        tapBanner(R.string.carosualTitleCall)
        waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        assertNull(shadowOf(home).peekNextStartedActivity())
        tapBanner(R.string.carosualTitle1)
        waitUntil { home.findNavController(R.id.nav_controller).currentDestination?.id == R.id.createAiFragment }
    }

    @Test
    fun aPremiumUserSeesProAndTheCallBannerStartsAVoiceCall() {
        // For a premium user the call banner starts the voice call directly, with m2 as the
        // current item.
        becomePremium()
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        openHome()
        waitUntil { view<View>(R.id.proLyt).isShown }
        assertFalse(view<View>(R.id.creditsLyt).isShown)
        tapBanner(R.string.carosualTitleCall)
        waitUntil { shadowOf(home).peekNextStartedActivity() != null }
        assertEquals(CallAIActivity::class.java.name, shadowOf(home).nextStartedActivity.component?.className)
        assertEquals("m2", CallAIActivity.currentItem!!.id)
    }

    @Test
    fun aRegularModelOpensItsChatAndASpecialOneItsCharacterPage() {
        openHome()
        // The click goes to the itemImage view, not the whole row. Position 0 of All is m1, a
        // regular model with no chat yet, so chatCreatedAlready is false.
        grid().findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.itemImage).performClick()
        waitUntil { shadowOf(home).peekNextStartedActivity() != null }
        assertEquals(InChatActivity::class.java.name, shadowOf(home).nextStartedActivity.component?.className)
        assertEquals("m1", InChatActivity.currentItem!!.model.id)
        assertFalse(InChatActivity.chatCreatedAlready)
        tabs().selectTab(tabs().getTabAt(4))
        // The first view holder must exist as well, since the item count can change before the
        // rows are laid out.
        waitUntil { grid().adapter?.itemCount == 2 && grid().findViewHolderForAdapterPosition(0) != null }
        grid().findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.itemImage).performClick()
        waitUntil { shadowOf(home).peekNextStartedActivity() != null }
        assertEquals(SubsCharacterActivity::class.java.name, shadowOf(home).nextStartedActivity.component?.className)
        assertEquals("s1", SubsCharacterActivity.currentItem!!.model.id)
        // The character page receives the special model with its Android store SKU.
        assertEquals("special_aria_weekly", SubsCharacterActivity.specialModelResponse!!.model.sku!!.android)
    }
}
