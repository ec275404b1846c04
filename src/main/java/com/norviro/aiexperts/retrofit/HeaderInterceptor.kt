package com.norviro.aiexperts.retrofit

import android.content.Context
import com.norviro.aiexperts.Preferences
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Sends the key stored at login as a bearer token; requests made before login go out without it.
 */
class HeaderInterceptor(private val context: Context) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val key = Preferences.getKey(context)
        val request = chain.request()
        if (key.isNullOrEmpty()) return chain.proceed(request)
        return chain.proceed(request.newBuilder().header("Authorization", "Bearer $key").build())
    }
}
