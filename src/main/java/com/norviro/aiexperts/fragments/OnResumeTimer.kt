package com.norviro.aiexperts.fragments

import android.os.CountDownTimer
import com.norviro.aiexperts.gone
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * Runs for 20,000,000 ms (about 5.5 hours), or until gmt if that comes first, and ticks every
 * second. The display itself is computed from gmt, not from millisUntilFinished.
 */
class OnResumeTimer(private val gmt: Date, private val fragment: AiExpertFragment) : CountDownTimer(20000000, 1000) {
    override fun onTick(millisUntilFinished: Long) {
        // Time left until gmt, formatted as a UTC clock
        val timeZone = gmt.time - Date().time
        // Past gmt the UTC clock would wrap to nearly 24 hours, so the timer ends there.
        if (timeZone <= 0) {
            cancel()
            onFinish()
            return
        }
        // UTC keeps the remaining milliseconds from being shifted by the device offset. For
        // example, 90,000 ms displays as 00:01:30.
        val formatter = SimpleDateFormat("HH:mm:ss", Locale.getDefault()).also {
            it.timeZone = TimeZone.getTimeZone("UTC")
        }
        // Ticks can arrive after the view is gone, so the binding is only touched while the
        // fragment is live.
        if (fragment.isFragmentLive) {
            fragment.binding?.timerText?.text = formatter.format(Date(timeZone))
        }
    }

    override fun onFinish() {
        if (fragment.isFragmentLive) {
            fragment.binding?.timerLayout?.gone()
        }
    }
}
