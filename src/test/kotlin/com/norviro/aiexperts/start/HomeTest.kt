/*
 * Robolectric tests of HomeActivity against the server that BackendRule holds. Each test first
 * calls freshDevice to reset the shared singletons and store a login, then builds the activity and
 * polls with waitUntil, because lists, badges and navigation only update after asynchronous loads.
 * The first test checks the category and model lists copied into Constants, the sessions badge and
 * tab switching. The second starts home with link extras, as InitialActivity forwards them, and
 * checks the shared-model screen and the creating dialog.
 */
package com.norviro.aiexperts.start

import android.app.Application
import android.content.Intent
import android.widget.TextView
import androidx.navigation.findNavController
import androidx.test.core.app.ApplicationProvider
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.norviro.aiexperts.BackendRule
import com.norviro.aiexperts.Constants
import com.norviro.aiexperts.R
import com.norviro.aiexperts.activities.HomeActivity
import com.norviro.aiexperts.api
import com.norviro.aiexperts.networking.models.FavoriteRequestModel
import com.norviro.aiexperts.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class HomeTest {
    @get:Rule val backend = BackendRule()
    private val app: Application = ApplicationProvider.getApplicationContext()

    @Test
    fun homeLoadsTheListsBadgesUnreadChatsAndTheTabsSwitch() {
        freshDevice(app, loggedIn = true)
        // Starts a chat with m1 on the server before home is built, so home finds a chat to list
        // and the sessions tab has a badge to show.
        api("POST", "chat/start", FavoriteRequestModel("m1"))
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        // Both conditions fill in asynchronously and independently, so checking Constants.chatList
        // just after setup would race with the load.
        waitUntil { home.isListLoaded.value && Constants.chatList.isNotEmpty() }
        // The lists are compared in order, so the server's category order is part of what is
        // checked.
        assertEquals(listOf("All", "Popular", "Friends", "Experts", "Special"), Constants.allCategories.map { it.name })
        assertEquals(listOf("m1", "m2", "m3", "m4", "s1", "s2"), Constants.aiModels.map { it.id })
        val tabs = home.findViewById<BottomNavigationView>(R.id.bottomNavigation)
        // The !! makes a missing badge fail the test here rather than in isVisible.
        assertTrue(tabs.getBadge(R.id.mySeassonFragment)!!.isVisible)
        val nav = home.findNavController(R.id.nav_controller)
        // Each selection is followed by a wait for the nav controller, so the next tab is only
        // chosen once the previous navigation has finished.
        for (tab in listOf(R.id.mySeassonFragment, R.id.personalAiFragment, R.id.settingsFragment)) {
            tabs.selectedItemId = tab
            waitUntil { nav.currentDestination?.id == tab }
        }
        home.navigateHome()
        // navigateHome has to both move the nav controller and reset the selected tab; the wait
        // checks both.
        waitUntil { nav.currentDestination?.id == R.id.aiExpertFragment && tabs.selectedItemId == R.id.aiExpertFragment }
        home.manageBadge(false)
        // manageBadge(false) removes the badge rather than hiding it, so getBadge returns null.
        assertNull(tabs.getBadge(R.id.mySeassonFragment))
    }

    @Test
    fun aSharedLinkOpensTheModelToAddAndCreatingShowsItsDialog() {
        freshDevice(app, loggedIn = true)
        val intent = Intent(app, HomeActivity::class.java).putExtra("AppLink_ModelID", "m2").putExtra("AppLink_UserID", "u-sharer")
        val home = Robolectric.buildActivity(HomeActivity::class.java, intent).setup().get()
        val nav = home.findNavController(R.id.nav_controller)
        // The model screen appears first, then the model's details fill in, so the two waits are
        // separate.
        waitUntil { nav.currentDestination?.id == R.id.addSharedModelFragment }
        waitUntil { home.findViewById<TextView>(R.id.name)?.text == "Luna" }
        assertEquals("u-sharer", home.userFromLink)
        var shown = false
        // The dialog is only seen through the callback, so the assertion below relies on the
        // callback having run before creatingAI returns.
        home.creatingAI { shown = it.isShowing }
        assertTrue(shown)
        assertEquals(home.getString(R.string.creating), ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.textview).text)
    }
}
