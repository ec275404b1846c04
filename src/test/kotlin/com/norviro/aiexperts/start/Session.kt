/*
 * Helpers shared by the start tests. freshDevice clears the app-wide state in Constants and
 * AppConfig, sets the ANDROID_ID and, if asked, logs in against the server, storing the answer
 * where the activities read it. settle moves the main looper's clock when there is no condition to
 * poll. texts gathers the visible text of plain views and Compose roots. freshDevice has to run
 * before an activity is built, since activities read what it sets.
 */
package com.norviro.aiexperts.start

import android.content.Context
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.norviro.aiexperts.AppConfig
import com.norviro.aiexperts.Constants
import com.norviro.aiexperts.Preferences
import com.norviro.aiexperts.RemoteConfig
import com.norviro.aiexperts.api
import com.norviro.aiexperts.networking.models.AppConfigModelElement
import com.norviro.aiexperts.networking.models.LoginRequest
import com.norviro.aiexperts.networking.models.LoginResponse
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** A device as the app sees it: fresh shared state, an ANDROID_ID, and (with [loggedIn]) a stored login. */
fun freshDevice(context: Context, loggedIn: Boolean = false, device: String = "a1b2c3d4e5f60718") {
    // Static state survives between tests in one process, so each piece the activities fill is
    // emptied here.
    Constants.user = null
    Constants.chatList.clear()
    Constants.allCategories.clear()
    Constants.aiModels.clear()
    Constants.customAIList = null
    AppConfig.appConfigList = emptyList()
    // The device id is set on Robolectric's settings so the app reads the same id that the login
    // below sends.
    Settings.Secure.putString(context.contentResolver, Settings.Secure.ANDROID_ID, device)
    // A device that is not logged in keeps only the reset state and the id.
    if (!loggedIn) return
    // The login answer is parsed with Gson, and its token, id and userID are stored through
    // Preferences exactly as the app would keep them.
    val login = Gson().fromJson(api("POST", "auth/ai/login", LoginRequest(device, 56, "ANDROID", RemoteConfig.getInstance().authKey(), "en"), null), LoginResponse::class.java)
    Preferences.storeKey(context, login.token)
    Preferences.storeId(context, login.id)
    Preferences.storeUserID(context, login.userID)
    // Loading the config here makes AppConfig non-empty before any activity starts.
    AppConfig.appConfigList = Gson().fromJson(api("GET", "appConfig/ai"), object : TypeToken<List<AppConfigModelElement>>() {}.type)
}

/** Lets the main looper and the clock run for [ms], for answers that change nothing to wait on. */
fun settle(ms: Long = 1_000) = repeat((ms / 50).toInt()) {
    // Each step advances 50 ms, so the default of 1000 gives 20 steps; an ms below 50 gives none.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
    // The real sleep lets background threads progress between looper steps.
    Thread.sleep(20)
}

/** The texts shown under [view] (TextViews and Compose texts), in layout order. */
fun texts(view: View): List<String> = when {
    // A view that is hidden, or has a hidden ancestor, contributes nothing, and neither do its
    // children.
    !view.isShown -> emptyList()
    // Blank texts are dropped so empty labels do not pad the list.
    view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
    // Merged semantics nodes are used, and one node can carry several Text entries, each of which
    // is kept.
    view is ViewRootForTest -> view.semanticsOwner.getAllSemanticsNodes(true)
        .flatMap { node -> node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } }
    // Children are walked in index order, which is how the result keeps layout order.
    view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
    else -> emptyList()
}
