package com.norviro.aiexperts

import android.util.Log
import com.google.firebase.remoteconfig.FirebaseRemoteConfig

/**
 * Backend settings from Firebase Remote Config, with in-code defaults that hold until a fetch
 * succeeds (or for good where Firebase isn't set up).
 */
class RemoteConfig private constructor() {

    private val defaults = mapOf(
        // The backend on this machine (stubs/server) unless the setting aiexperts.base.url names another.
        BASE_URL to System.getProperty("aiexperts.base.url", "http://localhost:8080/"),
        AUTH_KEY to "aiexperts-android",
        AUTH_VOICE to "aiexperts-voice",
    )

    private val config: FirebaseRemoteConfig? = try {
        FirebaseRemoteConfig.getInstance().also { it.setDefaultsAsync(defaults) }
    } catch (e: Exception) {
        Log.w(TAG, "Remote Config unavailable, using defaults", e)
        null
    }

    /** Fetches and activates the served values; onDone runs whether or not that worked. */
    fun initiateRemoteConfig(onDone: () -> Unit) {
        val remote = config ?: return onDone()
        remote.fetchAndActivate().addOnCompleteListener { task ->
            if (!task.isSuccessful) Log.w(TAG, "Remote Config fetch failed", task.exception)
            onDone()
        }
    }

    /** Base URL of the backend; ends with '/', as the endpoint paths are appended to it. */
    fun baseUrl(): String = value(BASE_URL).let { if (it.endsWith("/")) it else "$it/" }

    /** Key sent with the device login (LoginRequest.authKey). */
    fun authKey(): String = value(AUTH_KEY)

    /** Key sent to users/voiceInit to get the voice-call credentials. */
    fun authVoice(): String = value(AUTH_VOICE)

    private fun value(key: String): String =
        config?.getString(key)?.takeIf { it.isNotEmpty() } ?: defaults.getValue(key)

    companion object {
        private const val TAG = "RemoteConfig"
        private const val BASE_URL = "base_url"
        private const val AUTH_KEY = "auth_key"
        private const val AUTH_VOICE = "auth_voice"

        @JvmField
        val instance = RemoteConfig()

        @JvmStatic
        fun getInstance(): RemoteConfig = instance
    }
}
