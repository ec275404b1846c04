/*
 * Shows a live hours:minutes:seconds countdown to a UTC expiry timestamp in a TextView,
 * recomputing it from the wall clock every second, and hides the view once the timer's fixed run
 * ends.
 */
package com.norviro.aiexperts.activities

import android.annotation.SuppressLint
import android.os.CountDownTimer
import android.widget.TextView

import com.norviro.aiexperts.gone

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

@SuppressLint("SimpleDateFormat")
class ExpiryCountdownTimer(
    private val expireDate:String,
    private val timeText:TextView,
) : CountDownTimer(20000000,1000) {
    override fun onTick(millisUntilFinished: Long) {

        val utcFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.getDefault()).apply {
            timeZone = TimeZone.getTimeZone("UTC")
        }
        val futureDate = utcFormat.parse(expireDate)
        val remainingMillis = futureDate.time - Date().time

        val hoursMinutesSeconds = SimpleDateFormat("HH:mm:ss", Locale.getDefault()).apply {
            timeZone = TimeZone.getTimeZone("UTC")
        }
        // The remainder is printed as a UTC time of day, so 3,725,000 ms shows as 01:02:05.
        this.timeText.text = hoursMinutesSeconds.format(Date(remainingMillis))

    }

    override fun onFinish() {
       timeText.gone()
    }
}
