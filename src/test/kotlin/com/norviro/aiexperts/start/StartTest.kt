/*
 * Robolectric tests of the app's start. One test checks what GlobalApplication sets up (Koin
 * singletons, Firebase, Coil's disk cache). The others follow InitialActivity: a new device
 * reaching the login screen and then home; a stored login passing link parameters on to
 * HomeActivity; the retry dialog when the server is down; and a refused login that stores nothing.
 * The server in BackendRule is stopped and restarted inside some tests, and freshDevice resets
 * shared state before each start.
 */
package com.norviro.aiexperts.start

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.navigation.findNavController
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import coil.imageLoader
import com.google.firebase.FirebaseApp
import com.norviro.aiexperts.AppConfig
import com.norviro.aiexperts.BackendRule
import com.norviro.aiexperts.Preferences
import com.norviro.aiexperts.R
import com.norviro.aiexperts.activities.GlobalApplication
import com.norviro.aiexperts.activities.HomeActivity
import com.norviro.aiexperts.activities.InitialActivity
import com.norviro.aiexperts.ktornetwork.MainRepository
import com.norviro.aiexperts.me
import com.norviro.aiexperts.subs.latestDialogText
import com.norviro.aiexperts.viewmodels.VoyagerScreenModel
import com.norviro.aiexperts.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import server.BackendServer

@RunWith(RobolectricTestRunner::class)
class StartTest {
    @get:Rule val backend = BackendRule()
    private val app: Application = ApplicationProvider.getApplicationContext()

    @Test
    fun theApplicationStartsKoinFirebaseAndCoilsLoader() {
        // There is no @Config override here, unlike the subs tests, so the manifest's application
        // class is the one that runs.
        assertTrue(app is GlobalApplication)
        val koin = GlobalContext.get()
        // Getting the same instance twice shows that both are single definitions in the app's Koin
        // setup.
        assertSame(koin.get<VoyagerScreenModel>(), koin.get<VoyagerScreenModel>())
        assertSame(koin.get<MainRepository>(), koin.get<MainRepository>())
        assertTrue(FirebaseApp.getApps(app).isNotEmpty())
        assertEquals(app.filesDir.resolve("image_cache"), app.imageLoader.diskCache!!.directory.toFile())
    }

    /** The README's start: a new device opens the launcher activity, logs in and reaches home, whose texts it prints. */
    @Test
    fun aNewDeviceStartsTheAppLogsInAndReachesHome() {
        freshDevice(app)
        // The launcher activity is found from the manifest rather than being named, so the test
        // follows whatever the manifest declares.
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val splash = Robolectric.buildActivity(Class.forName(launch.component!!.className) as Class<Activity>, launch).setup().get()
        // On a new device the splash logs in and fetches the config itself, so a non-empty config
        // list marks that the start has finished.
        waitUntil { AppConfig.appConfigList.isNotEmpty() }
        assertEquals(R.id.loginFragment2, splash.findNavController(R.id.controller).currentDestination?.id)
        // The user returned by the server matches the stored id, which shows the login was stored.
        assertEquals(Preferences.getUserID(app), me().userId)
        splash.findViewById<View>(R.id.explore).performClick()
        // nextStartedActivity consumes the intent, so it is read only once and reused to build
        // home with the same extras.
        val next = shadowOf(splash).nextStartedActivity
        assertEquals(HomeActivity::class.java.name, next.component?.className)
        val home = Robolectric.buildActivity(HomeActivity::class.java, next).setup().get()
        // Six items, as many as the model ids HomeTest expects from this server.
        waitUntil { home.findViewById<RecyclerView>(R.id.rcyclerView)?.adapter?.itemCount == 6 }
        // Text and images keep arriving after the adapter fills, with nothing to poll, so the
        // clock is simply run for 500 ms.
        settle(500)
        val shown = texts(home.window.decorView)
        println("Home screen of user ${Preferences.getUserID(app)}:\n" + shown.joinToString("\n") { "  $it" })
        // containsAll checks presence only, not order or the absence of other texts.
        assertTrue(shown.containsAll(listOf("10 credits", "Special", "Chef Marco", "Luna", home.getString(R.string.carosualTitle5))))
    }

    @Test
    fun aStoredLoginSkipsTheLoginAndPassesOnALinkWithModelAndUser() {
        freshDevice(app, loggedIn = true)
        // Clearing the config forces the splash to fetch it again; the isAppConfigListEmpty check
        // below shows that it did.
        AppConfig.appConfigList = emptyList()
        // The helper first asserts that the manifest routes the link to InitialActivity, then
        // waits for the activity it starts. Peeking does not consume the intent; the return then
        // does.
        fun open(link: String): Intent {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(link))
            assertEquals(InitialActivity::class.java.name, app.packageManager.resolveActivity(intent, 0)?.activityInfo?.name)
            val splash = Robolectric.buildActivity(InitialActivity::class.java, intent).setup().get()
            waitUntil { shadowOf(splash).peekNextStartedActivity() != null }
            return shadowOf(splash).nextStartedActivity
        }
        val both = open("http://127.0.0.1:8080/share?model=m2&user=100009")
        assertEquals(HomeActivity::class.java.name, both.component?.className)
        assertFalse(AppConfig.isAppConfigListEmpty())
        assertEquals("m2", both.getStringExtra("AppLink_ModelID"))
        assertEquals("100009", both.getStringExtra("AppLink_UserID"))
        // With no user parameter the forwarded intent carries no extras at all, not even the model
        // id.
        assertNull(open("http://127.0.0.1:8080/share?model=m2").extras)
        // Links on other hosts resolve to no activity.
        assertNull(app.packageManager.resolveActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://example.com/news")), 0))
    }

    @Test
    fun aStoredLoginWithoutTheServerIsOfferedToTryAgainWhichThenReachesHome() {
        freshDevice(app, loggedIn = true)
        // With the server down, starting from a stored login fails.
        backend.server.stop()
        Robolectric.buildActivity(InitialActivity::class.java).setup()
        waitUntil { latestDialogText() == app.getString(R.string.noConnection) }
        // The restarted server is assigned back to the rule so later steps use it.
        backend.server = BackendServer.start(8080)
        // Logs in again against the restarted server before the retry.
        freshDevice(app, loggedIn = true)
        // The navigateSubs view in the no-connection dialog acts as the try-again button.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.navigateSubs).performClick()
        // The retry starts home through the application's shadow, not the splash activity's.
        waitUntil { shadowOf(app).peekNextStartedActivity() != null }
        assertEquals(HomeActivity::class.java.name, shadowOf(app).nextStartedActivity.component?.className)
    }

    @Test
    fun aLoginTheServerRefusesStoresNothingAndStaysOnLogin() {
        freshDevice(app)
        backend.server.stop()
        val splash = Robolectric.buildActivity(InitialActivity::class.java).setup().get()
        waitUntil { splash.findViewById<View>(R.id.explore) != null }
        // A refused login changes nothing visible to wait on, so the clock runs for a second
        // before checking that nothing was stored.
        settle()
        assertNull(Preferences.getKey(app))
        assertTrue(AppConfig.isAppConfigListEmpty())
    }
}
