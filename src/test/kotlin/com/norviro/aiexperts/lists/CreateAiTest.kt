/*
 * Robolectric tests walk the create-AI wizard inside HomeActivity, on a backend freshly signed in
 * by signIn. The wizard is reached from the single create row of the personal-AI tab, or by direct
 * navigation in one test. Each step is a fragment in the wizard's ViewPager2, and the Next button
 * gates moving on: photo, details, personality slider and tags, interests, then a summary page.
 * settle() pumps the main looper in 50 ms slices and lays the window out again on every pass,
 * because RecyclerView rows only become children after layout. step(i) builds on settle() to wait
 * until page i is current and resumed.
 */
package com.norviro.aiexperts.lists

import android.app.Activity
import android.app.Application
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.MatrixCursor
import android.net.Uri
import android.os.Looper
import android.provider.OpenableColumns
import android.view.View
import android.widget.EditText
import android.widget.SeekBar
import android.widget.TextView
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.getOrNull
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.norviro.aiexperts.BackendRule
import com.norviro.aiexperts.Constants
import com.norviro.aiexperts.R
import com.norviro.aiexperts.activities.HomeActivity
import com.norviro.aiexperts.activities.InChatActivity
import com.norviro.aiexperts.api
import com.norviro.aiexperts.expandableView.ExpandableLayout
import com.norviro.aiexperts.fragments.CreateAiFragment
import com.norviro.aiexperts.fragments.PersonalAiFragment
import com.norviro.aiexperts.waitUntil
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
import org.robolectric.shadows.ShadowContentResolver
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, qualifiers = "w392dp-h850dp-xxhdpi")
class CreateAiTest {
    @get:Rule val backend = BackendRule()
    /**
     * Token of the signed-in test user, used for direct api calls made as that same user.
     */
    private lateinit var token: String
    private lateinit var home: HomeActivity
    private lateinit var wizard: CreateAiFragment

    /**
     * signIn also clears the cached user, create data and AI lists, so every test starts with
     * nothing loaded.
     */
    @Before fun login() {
        token = signIn()
    }

    /** Frames pass (layout, global-layout listeners, animations) until [done]. */
    private fun settle(done: () -> Boolean = { true }) = waitUntil {
        // Runs the main-looper tasks that fall due in the next 50 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        // Lays the whole window out again so lists bind rows that appeared since the last pass.
        layout(home.window.decorView)
        done()
    }

    /**
     * Opens the personal-AI tab and taps its only row to reach the wizard, then keeps the wizard
     * fragment.
     */
    private fun openFromCreateTile() {
        home = startHome()
        home.openTab(R.id.personalAiFragment)
        var tile: RecyclerView? = null
        settle {
            tile = home.page()?.view?.findViewById(R.id.rcyclerView)
            // After a fresh sign-in there are no custom AIs, so exactly one row, the create tile,
            // is expected. The user must also be loaded before it is tapped.
            tile?.childCount == 1 && Constants.user != null
        }
        tile!!.getChildAt(0).performClick()
        settle { (home.current() as? CreateAiFragment)?.view != null }
        wizard = home.current() as CreateAiFragment
    }

    /**
     * These getters look the view up on every use, so they always follow the wizard currently held
     * in `wizard`.
     */
    private val next get() = wizard.requireView().findViewById<TextView>(R.id.nextBtn)
    private val pager get() = wizard.requireView().findViewById<ViewPager2>(R.id.viewPager)
    private fun step(i: Int): View {
        // wizard.fragments[i] is the page at pager position i; waiting for it to be resumed
        // ensures its view exists.
        settle { pager.currentItem == i && wizard.fragments[i].isResumed }
        return wizard.fragments[i].requireView()
    }
    /**
     * Waits until the list is on screen with at least n bound children, then returns it for
     * getChildAt calls.
     */
    private fun View.rows(id: Int, n: Int) = findViewById<RecyclerView>(id).also { r -> settle { r.isShown && r.childCount >= n } }

    private fun pickStockPhoto() = step(0).rows(R.id.photosRecycler, 1).getChildAt(0).findViewById<View>(R.id.itemProfile).performClick()

    /**
     * Opens the expandable section by its header, waits for row `index` to be bound and taps it.
     */
    private fun pick(layout: ExpandableLayout, index: Int) {
        layout.headerLayout.performClick()
        layout.contentLayout.rows(R.id.recyclerView, index + 1).getChildAt(index).performClick()
    }

    private fun fillDetails() {
        val page = step(1)
        page.findViewById<EditText>(R.id.name).setText("Mia")
        page.findViewById<EditText>(R.id.isMy).setText("Chef")
        val gender = page.findViewById<ExpandableLayout>(R.id.expandableLayout)
        val relation = page.findViewById<ExpandableLayout>(R.id.expandableLayoutRelation)
        // Opening relation after gender leaves only relation open, so the two sections behave as
        // one accordion.
        gender.headerLayout.performClick()
        relation.headerLayout.performClick()
        assertFalse(gender.isOpened)
        assertTrue(relation.isOpened)
        // Closes relation again, because pick() opens a section by clicking its header and so
        // needs it closed first.
        relation.headerLayout.performClick()
        pick(gender, 0)
        pick(relation, 0)
        // Choosing an option closes its section.
        assertFalse(gender.isOpened || relation.isOpened)
    }

    /**
     * Taps n rows in a row starting at `from`; for example, tags(2, 4, from = 2) taps rows 2 to 5
     * of page 2.
     */
    private fun tags(page: Int, n: Int, from: Int = 0) {
        val list = step(page).rows(R.id.recycler, from + n)
        (from until from + n).forEach { list.getChildAt(it).performClick() }
    }

    private fun goNext() {
        // Asserting before the click makes an incomplete step fail here rather than later.
        assertTrue(next.isEnabled)
        next.performClick()
    }

    @Test
    fun theWizardCreatesTheAiFromAStockPhotoThenOpensItsChat() {
        openFromCreateTile()
        // Next stays disabled until a photo is chosen.
        assertFalse(next.isEnabled)
        pickStockPhoto()
        goNext()
        fillDetails()
        goNext()
        // Sets the personality slider to 0; the test later expects wizard.type to be "friendly".
        step(2).findViewById<SeekBar>(R.id.seekbar).progress = 0
        tags(2, 3)
        goNext()
        tags(3, 3)
        // On the interests page, the Next button reads "create".
        assertEquals(home.getString(R.string.create), next.text.toString())
        goNext()
        // The create request shows a loading dialog, and it has closed by the time the summary
        // page is reached.
        val loading = ShadowDialog.getLatestDialog()
        assertTrue(loading.isShowing)
        assertEquals(home.getString(R.string.creating), loading.findViewById<TextView>(R.id.textview).text.toString())
        val summary = step(4)
        assertFalse(loading.isShowing)
        assertEquals("Mia", summary.findViewById<TextView>(R.id.name).text.toString())
        assertEquals("Chef", summary.findViewById<TextView>(R.id.aiDescription).text.toString())
        assertEquals(wizard.selectedPersonalities[0], summary.findViewById<TextView>(R.id.tagView1).text.toString())
        // single() asserts that the server now holds exactly one custom model.
        val made = api("GET", "model/custom/list", token = token).asJsonArray.single().asJsonObject
        assertEquals(Constants.createAIData!!.previewImage[0], made["previewImageLink"].asString)
        val c = Constants.createAIData!!
        // The server description reads: name, "is your" and the first relationship, the first
        // three personalities, then "into" and the first three interests, all lowercased and
        // comma-joined.
        assertEquals("Mia is your ${c.relationship[0].lowercase()}, ${c.personality.take(3).joinToString(", ").lowercase()}, into ${c.interest.take(3).joinToString(", ").lowercase()}.",
            made["description"].asString)
        assertEquals("friendly", wizard.type)
        // The new model must also reach the cached custom list.
        settle { Constants.customAIList?.size == 1 }
        summary.findViewById<View>(R.id.shareCard).performClick()
        // Sharing starts a chooser; the wrapped send intent's text carries the new model id as a
        // query parameter.
        val shared = shadowOf(home).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT)!!.contains("?model=${made["_id"].asString}&"))

        // On the summary page, Next becomes "chat" and opens InChatActivity for the new model,
        // which is not yet created as a chat.
        assertEquals(home.getString(R.string.chat), next.text.toString())
        next.performClick()
        settle { shadowOf(home).peekNextStartedActivity() != null }
        assertEquals(InChatActivity::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)
        assertEquals(made["_id"].asString, InChatActivity.currentItem!!.model.id)
        assertFalse(InChatActivity.chatCreatedAlready)
        // The arrow leads back to the personal-AI tab.
        settle { wizard.requireView().findViewById<View>(R.id.arrow).isShown }
        wizard.requireView().findViewById<View>(R.id.arrow).performClick()
        settle { home.current() is PersonalAiFragment }
    }

    /** Picks [uri] in the photo step's picker, as the system picker would hand it back. */
    private fun pickPhoto(uri: Uri) {
        // The picker is a Compose view, so its first clickable semantics node is found and its
        // OnClick is invoked.
        val picker = step(0).findViewById<ComposeView>(R.id.composeView).getChildAt(0) as ViewRootForTest
        val button = picker.semanticsOwner.rootSemanticsNode.children.first { it.config.getOrNull(SemanticsActions.OnClick) != null }
        button.config[SemanticsActions.OnClick].action!!.invoke()
        // The click starts a system picker for a result, and the test answers it with RESULT_OK
        // and the uri.
        val request = shadowOf(home).nextStartedActivityForResult
        shadowOf(home).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(uri))
        // Next enabling shows that the photo was accepted.
        settle { next.isEnabled }
    }

    @Test
    fun aPickedPhotoIsUploadedAndItsUrlSent() {
        openFromCreateTile()
        // A 4-byte file in the app's files dir serves as the gallery photo.
        val photo = File(app.filesDir, "picked.png").apply { writeBytes(byteArrayOf(1, 2, 3, 4)) }
        pickPhoto(Uri.fromFile(photo))
        assertTrue(wizard.selectedUrl.fromGallery)
        // Four interests are picked here, which is inside the allowed 3 to 5.
        goNext(); fillDetails(); goNext(); tags(2, 3); goNext(); tags(3, 4); goNext()
        step(4)
        val url = api("GET", "model/custom/list", token = token).asJsonArray.single().asJsonObject["previewImageLink"].asString
        // The uploaded link is a file: URL under a userPhotos folder named for the user id, and
        // the next line checks that it holds the same four bytes.
        assertTrue(url, url.startsWith("file:") && url.contains("/firebase-storage/userPhotos/${Constants.user!!.userId}/"))
        assertEquals(listOf<Byte>(1, 2, 3, 4), File(Uri.parse(url).path!!).readBytes().toList())
    }

    @Test
    fun aPickedPhotoWithoutAFilePathHasItsLookupClosed() {
        // The cursor has only a display-name column, so no file path can be read from it.
        val cursor = MatrixCursor(arrayOf(OpenableColumns.DISPLAY_NAME))
        // Registers a content provider for the "picked.docs" authority that returns that cursor
        // for every query.
        ShadowContentResolver.registerProviderInternal("picked.docs", object : ContentProvider() {
            override fun onCreate() = true
            override fun query(u: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?) = cursor
            override fun getType(u: Uri): String? = null
            override fun insert(u: Uri, v: ContentValues?): Uri? = null
            override fun delete(u: Uri, s: String?, a: Array<String>?) = 0
            override fun update(u: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
        })
        openFromCreateTile()
        pickPhoto(Uri.parse("content://picked.docs/photo/1"))
        // The wizard must close the cursor after its lookup.
        assertTrue(cursor.isClosed)
    }

    @Test
    fun personalitiesAndInterestsMustNumberThreeToFiveAndBackStepsThroughThePages() {
        openFromCreateTile()
        pickStockPhoto(); goNext(); fillDetails(); goNext()
        // Two personalities are below the minimum of 3.
        tags(2, 2)
        assertFalse(next.isEnabled)
        // Rows 2 to 5 make six selected, one over the maximum.
        tags(2, 4, from = 2)
        assertFalse(next.isEnabled)
        // Tapping row 5 again deselects it, leaving 5 selected, so Next enables.
        tags(2, 1, from = 5)
        assertTrue(next.isEnabled)
        goNext()
        tags(3, 2)
        assertFalse(next.isEnabled)
        // Interests: 2 and then 6 both keep Next disabled.
        tags(3, 4, from = 2)
        assertFalse(next.isEnabled)
        // Going back to page 2 keeps its 5 selected personalities, so Next is enabled there.
        wizard.requireView().findViewById<View>(R.id.backArrow).performClick()
        step(2)
        assertTrue(next.isEnabled)
        wizard.requireView().findViewById<View>(R.id.backArrow).performClick()
        step(1)
        // The system back button also steps back one page; pressed on page 0, it leaves the
        // wizard.
        home.onBackPressedDispatcher.onBackPressed()
        step(0)
        home.onBackPressedDispatcher.onBackPressed()
        settle { home.current() is PersonalAiFragment }
    }

    @Test
    fun aServerRefusalShowsAToastAndClosesTheDialog() {
        openFromCreateTile()
        pickStockPhoto(); goNext(); fillDetails(); goNext(); tags(2, 3); goNext(); tags(3, 3)
        // Two AIs are created on the server directly, behind the app's back, so the app's own
        // create request is refused.
        repeat(2) { Server.createCustom(token, "Elsewhere $it") }
        goNext()
        settle { ShadowToast.getTextOfLatestToast() == "Error happened" }
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        // After the error the wizard stays on the interests page, and the server still holds only
        // the two AIs.
        assertEquals(3, pager.currentItem)
        assertEquals(2, api("GET", "model/custom/list", token = token).asJsonArray.size())
    }

    @Test
    fun openedBeforeTheCreateDataIsLoadedTheWizardLoadsItForItsSteps() {
        home = startHome()
        settle { home.current()?.isResumed == true }
        // Navigates straight to the wizard without visiting the personal tab, so the create data
        // cleared by signIn has not been loaded yet.
        home.current()!!.findNavController().navigate(R.id.createAiFragment)
        settle { (home.current() as? CreateAiFragment)?.view != null }
        wizard = home.current() as CreateAiFragment
        step(0).rows(R.id.photosRecycler, 1)
        // The photo list and the gender list are sized from the create data that the wizard loaded
        // itself.
        assertEquals(Constants.createAIData!!.previewImage.size, step(0).findViewById<RecyclerView>(R.id.photosRecycler).adapter!!.itemCount)
        pickStockPhoto(); goNext()
        val genders = step(1).findViewById<ExpandableLayout>(R.id.expandableLayout).contentLayout.findViewById<RecyclerView>(R.id.recyclerView)
        assertEquals(Constants.createAIData!!.sex.size, genders.adapter!!.itemCount)
    }
}
