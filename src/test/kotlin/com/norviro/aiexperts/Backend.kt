package com.norviro.aiexperts

import android.app.Application
import android.content.Context
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import androidx.work.Configuration
import androidx.work.WorkManager
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonParser
import com.norviro.aiexperts.networking.models.User
import java.net.HttpURLConnection
import java.net.URL
import org.junit.rules.ExternalResource
import org.robolectric.Shadows.shadowOf
import server.BackendServer

/** The backend stand-in (stubs/server), fresh for each test, at the app's default base URL. */
class BackendRule : ExternalResource() {
    lateinit var server: BackendServer

    override fun before() {
        server = BackendServer.start(8080)
    }

    override fun after() {
        server.stop()
    }
}

/**
 * Calls the backend stand-in as another client of it would (to set up or check what it recorded), as the stored user
 * or with [token]; [body] is JSON text, or an object (a map, the app's request models) sent as its JSON.
 */
fun api(method: String, path: String, body: Any? = null, token: String? = Preferences.getKey(ApplicationProvider.getApplicationContext<Application>())): JsonElement {
    val c = URL("http://127.0.0.1:8080/$path").openConnection() as HttpURLConnection
    c.requestMethod = method
    token?.let { c.setRequestProperty("Authorization", "Bearer $it") }
    if (body != null) {
        c.doOutput = true
        c.setRequestProperty("Content-Type", "application/json")
        c.outputStream.use { it.write((body as? String ?: Gson().toJson(body)).toByteArray()) }
    }
    val text = (if (c.responseCode < 400) c.inputStream else c.errorStream).bufferedReader().use { it.readText() }
    return JsonParser.parseString(text)
}

/** Makes the stored user premium through a verified purchase, as a bought subscription would; Constants.user follows. */
fun becomePremium() {
    api("POST", "payments/ai-subs", """{"data":{"productId":"premium_monthly","purchaseState":1,"purchaseToken":"setup-${System.nanoTime()}"},"signature":"s","type":"GOOGLE"}""")
    Constants.user = me()
}

fun me(): User = Gson().fromJson(api("GET", "auth/ai/me"), User::class.java)

/** Runs the main looper until [done] holds: network calls answer on other threads. */
fun waitUntil(timeoutMs: Long = 10_000, done: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        if (done()) return
        check(System.currentTimeMillis() < end) { "condition not met in $timeoutMs ms" }
        Thread.sleep(20)
    }
}

/**
 * WorkManager as androidx.startup's provider starts it on a device: Robolectric runs no manifest providers and
 * leaves applicationInfo.processName unset, which WorkManager would take for a secondary process (no work runs).
 */
fun startWorkManager(context: Context) =
    WorkManager.initialize(context, Configuration.Builder().setDefaultProcessName(context.packageName).build())
