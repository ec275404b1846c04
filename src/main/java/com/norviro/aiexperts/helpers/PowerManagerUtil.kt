/*
 * Wraps a proximity wake lock that turns the screen off while something is near the sensor, and
 * records in screenLock that acquire was called.
 */
package com.norviro.aiexperts.helpers

import android.os.PowerManager
import android.util.Log

class PowerManagerUtil(powerService: Any) {

    private var wakeLock: PowerManager.WakeLock? = (powerService as PowerManager)
        .newWakeLock(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, "Chatty::MyWakelockTag")

    var screenLock = false
        private set

    fun acquire() {
        Log.v("HelloPM", " wl.acquire();")
        // Held for at most 60 seconds, after which the system lets it go.
        wakeLock!!.acquire((60 * 1000).toLong())
        screenLock = true
    }

    fun release() {
        if (wakeLock!!.isHeld) {
            Log.v("HelloPM", " wl.release();")
            wakeLock!!.release()
            screenLock = false
        }
    }
}
