package com.norviro.aiexperts.lists

import android.app.Application
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken
import com.norviro.aiexperts.AppConfig
import com.norviro.aiexperts.Constants
import com.norviro.aiexperts.Preferences
import com.norviro.aiexperts.activities.HomeActivity
import com.norviro.aiexperts.api
import com.norviro.aiexperts.networking.models.AppConfigModelElement
import com.norviro.aiexperts.waitUntil
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request

/** Calls to the backend stand-in made by the test itself: another device, or the app's user behind its back. */
object Server {
    private val http = OkHttpClient()

    fun login(device: String): JsonObject =
        api("POST", "auth/ai/login", """{"device":"$device","version":56,"platform":"ANDROID","authKey":"","language":"en"}""", null).asJsonObject

    /** A custom AI made through the multipart endpoint, as the wizard does. */
    fun createCustom(token: String, name: String): JsonObject {
        val form = MultipartBody.Builder().setType(MultipartBody.FORM)
        mapOf("name" to name, "botJob" to "Chef", "type" to "friendly", "relationship" to "Friend", "sex" to "Female",
            "interests" to """{"interests":["Music","Art","Books"]}""", "personality" to """{"personalities":["Kind","Wise","Calm"]}""",
            "stock" to "true", "previewImageLink" to "https://cdn.example.com/create/v1.png").forEach { (k, v) -> form.addFormDataPart(k, v) }
        val req = Request.Builder().url("http://127.0.0.1:8080/model/custom").header("Authorization", "Bearer $token").post(form.build()).build()
        http.newCall(req).execute().use { r -> return JsonParser.parseString(r.body!!.string()).asJsonObject }
    }

    /** Starts a chat with [model] and sends [messages], as the chat screen would. */
    fun chat(token: String, model: String, vararg messages: String) {
        api("POST", "chat/start", """{"model":"$model"}""", token)
        messages.forEach { api("POST", "chat", mapOf("model" to model, "message" to it), token) }
    }
}

val app: Application get() = ApplicationProvider.getApplicationContext()

/** Logs the app in as a fresh device (token stored, app config loaded) with empty caches; returns the token. */
fun signIn(device: String = "lists-device"): String {
    // as FirebaseInitProvider does in the app, from the google_app_id resources
    if (com.google.firebase.FirebaseApp.getApps(app).isEmpty()) com.google.firebase.FirebaseApp.initializeApp(app)
    val token = Server.login(device)["token"].asString
    Preferences.storeKey(app, token)
    val config = api("GET", "appConfig/ai", token = token)
    AppConfig.setAppConfigList(Gson().fromJson(config, object : TypeToken<List<AppConfigModelElement>>() {}.type))
    Constants.chatList = arrayListOf()
    Constants.user = null
    Constants.createAIData = null
    Constants.customAIList = null
    Constants.aiModels = arrayListOf()
    return token
}

/** Starts HomeActivity as InitialActivity does, with the extras of [intent] if given. */
fun startHome(intent: android.content.Intent? = null): HomeActivity =
    org.robolectric.Robolectric.buildActivity(HomeActivity::class.java, (intent ?: android.content.Intent()).setClass(app, HomeActivity::class.java))
        .setup().get()

/** Selects the bottom tab [tab] and waits for its fragment's view. */
fun HomeActivity.openTab(tab: Int): Fragment {
    findViewById<com.google.android.material.bottomnavigation.BottomNavigationView>(com.norviro.aiexperts.R.id.bottomNavigation).selectedItemId = tab
    waitUntil { current()?.view != null && current()!!.isResumed }
    return current()!!
}

/** The fragment now shown by HomeActivity's nav host. */
fun HomeActivity.current(): Fragment? =
    supportFragmentManager.findFragmentById(com.norviro.aiexperts.R.id.nav_controller)?.childFragmentManager?.primaryNavigationFragment

/** The page that the personal-AI tab shows under its tabs. */
fun HomeActivity.page(): Fragment? = current()?.childFragmentManager?.findFragmentById(com.norviro.aiexperts.R.id.extractArea)

/** Lays [view] out again at its own size (a phone size before its first layout) so RecyclerViews bind their rows. */
fun layout(view: View) {
    val w = view.width.takeIf { it > 0 } ?: 1080
    val h = view.height.takeIf { it > 0 } ?: 1920
    view.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY))
    view.layout(0, 0, w, h)
}

fun RecyclerView.rowCount() = adapter?.itemCount ?: 0

fun ViewGroup.texts(): List<String> = (0 until childCount).flatMap { i ->
    when (val c = getChildAt(i)) {
        is ViewGroup -> c.texts()
        is android.widget.TextView -> if (c.visibility == View.VISIBLE) listOf(c.text.toString()) else emptyList()
        else -> emptyList()
    }
}
