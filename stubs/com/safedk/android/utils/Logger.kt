// Stand-in for SafeDK's Logger (com.safedk.android.utils, injected by AppLovin's build plugin): logs to Logcat.
package com.safedk.android.utils

import android.util.Log

object Logger {
    @JvmStatic
    fun d(message: String) {
        Log.d("SafeDK", message)
    }
}
