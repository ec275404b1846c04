package com.norviro.aiexperts

import android.content.Context
import android.os.Looper
import androidx.work.Configuration
import androidx.work.WorkManager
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
