/*
 * Counts down to the gmt date on a PurchaseFragment's timer label, updating it each second and
 * hiding the timer layout when the countdown ends; each update is skipped unless the fragment
 * reports itself live.
 */
package com.norviro.aiexperts.fragments

import android.os.CountDownTimer
import com.norviro.aiexperts.gone
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

class PurchaseTimer(private val gmt: Date, private val fragment: PurchaseFragment) :
    CountDownTimer(20000000, 1000) {
    override fun onTick(millisUntilFinished: Long) {
        // Taken from the wall clock rather than millisUntilFinished, so the label tracks gmt.
        val counterTime: Long = gmt.time - Date().time

        // Remaining time shown as a UTC clock so the offset is not applied
        val df = SimpleDateFormat("HH:mm:ss", Locale.getDefault())
        df.timeZone = TimeZone.getTimeZone("UTC")
        val date = df.format(Date(counterTime))
        if (fragment.isFragmentLive()) fragment.binding?.timerText?.text = date
    }

    override fun onFinish() {
        if (fragment.isFragmentLive()) fragment.binding?.timerLayout?.gone()
    }
}
