/*
 * Robolectric tests cover the personal-AI tab of HomeActivity: its "My AIs" and "Shared with me"
 * pages, the free limit, the share sheet, delete, report, and adding another user's AI from an app
 * link. The data is set up on the backend through Server first: custom models, AIs shared from a
 * second device, and chats. Then startHome runs, and openPersonal waits for the page's list to
 * reach an exact row count. On the My AIs page, row 0 is the create tile, so the user's own AIs
 * start at row 1 and the row count is one more than the number of AIs.
 */
package com.norviro.aiexperts.lists

import android.app.Application
import android.content.Intent
import android.view.View
import android.widget.ListView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.norviro.aiexperts.AppConfig
import com.norviro.aiexperts.BackendRule
import com.norviro.aiexperts.Constants
import com.norviro.aiexperts.R
import com.norviro.aiexperts.activities.HomeActivity
import com.norviro.aiexperts.activities.InChatActivity
import com.norviro.aiexperts.activities.SubscriptionActivity
import com.norviro.aiexperts.api
import com.norviro.aiexperts.fragments.AddSharedModelFragment
import com.norviro.aiexperts.waitUntil
import androidx.navigation.fragment.findNavController
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, qualifiers = "w392dp-h850dp-xxhdpi")
class PersonalAiTest {
    /**
     * Backend for each test; the last test stops its server so requests fail.
     */
    @get:Rule val backend = BackendRule()
    private lateinit var token: String

    @Before fun login() {
        token = signIn()
    }

    /** Another user's AI, added to the app user's list as a shared one. */
    private fun sharedByOther(name: String): String {
        val other = Server.login("other-device")
        val id = Server.createCustom(other["token"].asString, name)["_id"].asString
        return api("POST", "model/custom/add", """{"model":"$id","user":"${other["_id"].asString}"}""", token).asJsonObject["_id"].asString
    }

    /**
     * Opens tab `tab` once both tabs exist and waits until its list has exactly `rows` adapter
     * items and the user is loaded. It then lays the window out so those items are bound as
     * children.
     */
    private fun openPersonal(tab: Int = 0, rows: Int): Pair<HomeActivity, RecyclerView> {
        val home = startHome()
        val tabs = home.openTab(R.id.personalAiFragment).requireView().findViewById<TabLayout>(R.id.tabLayout)
        waitUntil { tabs.tabCount == 2 }
        tabs.getTabAt(tab)!!.select()
        var list: RecyclerView? = null
        waitUntil {
            list = home.page()?.view?.findViewById(R.id.rcyclerView)
            list?.rowCount() == rows && Constants.user != null
        }
        layout(home.window.decorView)
        return home to list!!
    }

    /**
     * Reads the name label of bound child i, so the list must already be laid out.
     */
    private fun RecyclerView.name(i: Int) = getChildAt(i).findViewById<TextView>(R.id.aiCategory).text.toString()

    @Test
    fun myAisFollowTheCreateTileAndSharedOnesHaveTheirTabAndBothOpenChats() {
        val mine = Server.createCustom(token, "Mia")["_id"].asString
        sharedByOther("Rex")
        // Two rows: the create tile and Mia; the shared AI belongs to the other tab.
        val (home, list) = openPersonal(0, 2)
        // Opening the tab also loads the create data.
        assertEquals("Female", Constants.createAIData!!.sex[0])
        val tabs = home.current()!!.requireView().findViewById<TabLayout>(R.id.tabLayout)
        assertEquals(listOf("My AIs", "Shared with me"), (0..1).map { tabs.getTabAt(it)!!.text.toString() })
        assertEquals("Mia", list.name(1))
        list.getChildAt(1).performClick()
        assertEquals(InChatActivity::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)
        assertEquals(mine, InChatActivity.currentItem!!.model.id)
        // Tapping the AI opens a chat that InChatActivity must still create.
        assertFalse(InChatActivity.chatCreatedAlready)

        tabs.getTabAt(1)!!.select()
        lateinit var shared: RecyclerView
        waitUntil {
            shared = home.page()!!.requireView().findViewById(R.id.rcyclerView)
            // The shared page has its own list instance, so the wait also requires a different
            // RecyclerView from the first one.
            shared !== list && shared.rowCount() == 1
        }
        layout(home.window.decorView)
        assertEquals("Rex", shared.name(0))
    }

    @Test
    fun myAisShowEvenWhenTheExpertListIsEmpty() {
        val home = startHome()
        waitUntil { home.isListLoaded.value }
        // The expert list is emptied after loading, and the personal page must still appear.
        Constants.aiModels.clear()
        home.openTab(R.id.personalAiFragment)
        waitUntil { home.page()?.view != null }
    }

    @Test
    fun thePageGoesWithTheTabWhenTheUserLeavesAndComesBack() {
        val (home, _) = openPersonal(0, 1)
        val page = home.page()!!
        home.openTab(R.id.aiExpertFragment)
        // Switching away pauses the page, and coming back resumes a page under the personal tab.
        assertFalse(page.isResumed)
        home.openTab(R.id.personalAiFragment)
        waitUntil { home.page()?.isResumed == true }
    }

    @Test
    fun createTileAtTheFreeLimitOffersPro() {
        // Creating AppConfig.customFree() AIs reaches the free limit; the list then shows 3 rows,
        // the tile plus those AIs.
        repeat(AppConfig.customFree()) { Server.createCustom(token, "AI $it") }
        val (home, list) = openPersonal(0, 3)
        list.getChildAt(0).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals(home.getString(R.string.checkPros), dialog.findViewById<TextView>(R.id.message).text.toString())
        dialog.findViewById<View>(R.id.navigateSubs).performClick()
        assertEquals(SubscriptionActivity::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)
        // The offer opens the subscription screen while navigation stays on the personal tab.
        assertEquals(R.id.personalAiFragment, home.current()!!.findNavController().currentDestination!!.id)
    }

    /**
     * Taps the row's share card and returns the sheet dialog it opens.
     */
    private fun openSheet(list: RecyclerView, row: Int) =
        list.getChildAt(row).findViewById<View>(R.id.shareCard).performClick().let { ShadowDialog.getLatestDialog() }

    @Test
    fun shareSendsTheLinkWithModelAndSharer() {
        val mine = Server.createCustom(token, "Mia")["_id"].asString
        val (home, list) = openPersonal(0, 2)
        val sheet = openSheet(list, 1)
        // The report action is hidden on the user's own AI.
        assertEquals(View.GONE, sheet.findViewById<View>(R.id.report).visibility)
        sheet.findViewById<View>(R.id.share).performClick()
        val chooser = shadowOf(home).nextStartedActivity
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        // The shared text joins the configured share URL with the model id and the sharing user's
        // _id as query parameters.
        assertEquals("Chat with my AI on AI Experts: ${AppConfig.shareUrl()}?model=$mine&user=${Constants.user!!._id}",
            send.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    fun deleteRemovesTheAiAndItsChatsEverywhere() {
        val mine = Server.createCustom(token, "Mia")["_id"].asString
        // A chat with the AI exists on the server, so it must be among the cached chats once the
        // tab loads.
        Server.chat(token, mine, "hello")
        val (home, list) = openPersonal(0, 2)
        assertTrue(Constants.chatList.any { it.model.id == mine })
        openSheet(list, 1).findViewById<View>(R.id.delete).performClick()
        // Confirms the deletion in the follow-up dialog.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.checkPro).performClick()
        // Only the create tile is left once the AI is gone.
        waitUntil { list.rowCount() == 1 }
        assertEquals(home.getString(R.string.deleted), ShadowToast.getTextOfLatestToast())
        assertTrue(Constants.customAIList!!.isEmpty())
        // The AI's chats are dropped from the cache, and the server list is empty.
        assertTrue(Constants.chatList.none { it.model.id == mine })
        assertEquals(0, api("GET", "model/custom/list", token = token).asJsonArray.size())
    }

    @Test
    fun reportOnASharedAiSendsTheChosenReason() {
        sharedByOther("Rex")
        val (home, list) = openPersonal(1, 1)
        val sheet = openSheet(list, 0)
        // The report action appears on a shared AI.
        assertEquals(View.VISIBLE, sheet.findViewById<View>(R.id.report).visibility)
        sheet.findViewById<View>(R.id.report).performClick()
        val reasons = ShadowDialog.getLatestDialog().findViewById<ListView>(R.id.listView)
        assertEquals("Offensive language", reasons.adapter.getItem(1))
        // Picking the reason at index 1 sends the report and shows the reported toast.
        shadowOf(reasons).performItemClick(1)
        waitUntil { ShadowToast.getTextOfLatestToast() == home.getString(R.string.reported) }
    }

    /** Opens the app from a link to another user's AI, Rex; returns the page shown for it. */
    private fun openLink(): Pair<HomeActivity, View> {
        val other = Server.login("other-device")
        val id = Server.createCustom(other["token"].asString, "Rex")["_id"].asString
        // These intent extras make HomeActivity open the add page for the linked model and its
        // owner.
        val home = startHome(Intent().putExtra("AppLink_ModelID", id).putExtra("AppLink_UserID", other["_id"].asString))
        waitUntil { home.current() is AddSharedModelFragment && home.current()!!.view != null }
        return home to home.current()!!.requireView()
    }

    @Test
    fun aModelSharedByLinkIsAddedThenChatted() {
        val (home, page) = openLink()
        assertEquals("Rex", page.findViewById<TextView>(R.id.name).text.toString())
        val add = page.findViewById<TextView>(R.id.addBtn)
        add.performClick()
        // After adding, the button turns into "chat".
        waitUntil { add.text == home.getString(R.string.chat) }
        assertEquals(home.getString(R.string.addedAI), ShadowToast.getTextOfLatestToast())
        val copy = api("GET", "model/custom/list", token = token).asJsonArray.single().asJsonObject
        assertEquals("Rex", copy["name"].asString)
        // The server copy gets its own id, and the cached custom list holds exactly that id.
        assertEquals(listOf(copy["_id"].asString), Constants.customAIList!!.map { it._id })
        // The second tap opens a chat with the copy.
        add.performClick()
        assertEquals(InChatActivity::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)
        assertEquals(copy["_id"].asString, InChatActivity.currentItem!!.model.id)
    }

    @Test
    fun aSharedModelThatCannotBeAddedClosesTheDialogWithAnError() {
        val (home, page) = openLink()
        // With the server stopped, the add request fails.
        backend.server.stop()
        page.findViewById<View>(R.id.addBtn).performClick()
        val loading = ShadowDialog.getLatestDialog()
        assertTrue(loading.isShowing)
        waitUntil { !loading.isShowing }
        assertEquals("Error happened", ShadowToast.getTextOfLatestToast())
        // The loading dialog closes with an error toast, and the add page stays shown.
        assertTrue(home.current() is AddSharedModelFragment)
    }
}
