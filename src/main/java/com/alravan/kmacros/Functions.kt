/*
 * Runs a block either with every Exception swallowed, or later through a Handler.
 */
package com.alravan.kmacros

import android.os.Handler

fun safe(action: Unit.() -> Unit) {
    try {
        action(Unit)
    } catch (e: Exception) {
        // Ignore e
    }
}

fun delay(millis: Long, task: Unit.() -> Unit) {
    // Handler() binds to the calling thread's Looper, so callers need one.
    Handler().postDelayed({ task(Unit) }, millis)
}
