package com.norviro.aiexperts.chat

import android.app.Activity
import android.app.Application
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken
import com.norviro.aiexperts.AppConfig
import com.norviro.aiexperts.Constants
import com.norviro.aiexperts.Preferences
import com.norviro.aiexperts.activities.InChatActivity
import com.norviro.aiexperts.api
import com.norviro.aiexperts.call.Media
import com.norviro.aiexperts.me
import com.norviro.aiexperts.ktornetwork.models.SpecialModelResponse
import com.norviro.aiexperts.networking.models.AppConfigModelElement
import com.norviro.aiexperts.networking.models.CustomAIModelItem
import com.norviro.aiexperts.networking.models.ChatListModelElement
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.time.Duration
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.util.DataSource
import java.net.URL
import java.util.UUID

/** A signed-in user of the backend stand-in, with the app state that the launch screens leave behind. */
class ChatSession(device: String = "chat-" + UUID.randomUUID()) {
    private val http = OkHttpClient()
    private val gson = Gson()
    val context: Application = ApplicationProvider.getApplicationContext()
    private var token = ""

    init {
        token = api("POST", "auth/ai/login", mapOf("device" to device), null).asJsonObject["token"].asString
        Preferences.storeKey(context, token)
        AppConfig.setAppConfigList(gson.fromJson(api("GET", "appConfig/ai"), object : TypeToken<List<AppConfigModelElement>>() {}.type))
        Constants.chatList.clear()
        Constants.timeMillisInterstitial = System.currentTimeMillis() + 60_000
        Constants.timeMillisRewarded = 0
        InChatActivity.isSubscriptionMade = false
        Audio.install()
        val cm = context.getSystemService(ConnectivityManager::class.java)
        val online = ShadowNetworkCapabilities.newInstance()
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, online)
        refreshUser()
    }

    fun refreshUser() = me().also { Constants.user = it }

    /** The user's chats as the sessions list loads them (GET chat/session). */
    fun sessions(): List<ChatListModelElement> =
        gson.fromJson(api("GET", "chat/session"), object : TypeToken<List<ChatListModelElement>>() {}.type)

    fun chat(model: String) = sessions().first { it.model.id == model }

    /** Sends messages until the free credits are spent, as a user chatting on would. */
    fun spendCredits(model: String = "m4", left: Long = 0) {
        while (me().limits.message > left) api("POST", "chat", mapOf("model" to model, "message" to "hi"))
        refreshUser()
    }

    /** A character made with the create-AI form (POST model/custom), as the app gets it back by id. */
    fun createCustom(name: String, interests: List<String>): CustomAIModelItem {
        val form = MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("name", name)
            .addFormDataPart("relationship", "Friend").addFormDataPart("interests", gson.toJson(interests))
            .addFormDataPart("previewImageLinkUrl", "http://127.0.0.1:8080/none.png").build()
        val req = Request.Builder().url("http://127.0.0.1:8080/model/custom").post(form).header("Authorization", "Bearer $token").build()
        val id = http.newCall(req).execute().use { JsonParser.parseString(it.body.string()).asJsonObject["_id"].asString }
        return gson.fromJson(api("GET", "model/$id"), CustomAIModelItem::class.java)
    }

    fun special(id: String): SpecialModelResponse = gson.fromJson(api("GET", "model/special/ai/$id"), SpecialModelResponse::class.java)

    /** An existing chat opened as the sessions list opens it. */
    fun openExisting(item: ChatListModelElement) = open(item, created = true)

    fun open(item: ChatListModelElement, created: Boolean): ActivityController<InChatActivity> {
        InChatActivity.currentItem = item
        InChatActivity.chatCreatedAlready = created
        InChatActivity.specialModelResponse = null
        return launch(Robolectric.buildActivity(InChatActivity::class.java))
    }
}

fun <A : Activity> launch(controller: ActivityController<A>): ActivityController<A> = controller.setup()

/** Runs the main looper for [ms] of clock time. */
fun idle(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

/** What the chat list shows now. */
fun shown(chat: InChatActivity) = texts(chat.binding.recyclerView)

/** Texts of the TextViews now shown under [view]. */
fun texts(view: View): List<String> = when (view) {
    is TextView -> if (view.isShown) listOf(view.text.toString()) else emptyList()
    is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
    else -> emptyList()
}

/** MediaPlayer under Robolectric: WAV files fetched from the stand-in play for their real length, other sources (the demo's remote MP3, the raw sounds) for 4 s. */
object Audio {
    val known = HashMap<DataSource, ShadowMediaPlayer.MediaInfo>()

    fun install() {
        known.clear()
        ShadowMediaPlayer.setMediaInfoProvider { known[it] ?: ShadowMediaPlayer.MediaInfo(4000, 0) }
    }

    /** Fetches the WAV that [url] serves and registers its length under the URL; returns the length in ms. */
    fun served(url: String): Int {
        val ms = Media.wavMs(URL(url).readBytes())
        known[DataSource.toDataSource(url)] = ShadowMediaPlayer.MediaInfo(ms, 0)
        return ms
    }
}

/** A server time (UTC, the chat's date pattern) [offsetMs] from now. */
fun utc(offsetMs: Long): String = java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", java.util.Locale.US)
    .apply { timeZone = java.util.TimeZone.getTimeZone("UTC") }.format(java.util.Date(System.currentTimeMillis() + offsetMs))
