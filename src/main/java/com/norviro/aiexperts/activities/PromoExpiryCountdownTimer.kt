/*
 * Counts down to a UTC promo expiry in a TextView, updating the shown hours:minutes:seconds each
 * second from the current time, and hides the text when the fixed timer run finishes.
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
class PromoExpiryCountdownTimer(
    private val expireDate:String,
    private val promoText:TextView,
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
        // The difference is formatted as a UTC clock time, for example 90,000 ms becomes 00:01:30.
        this.promoText.text = hoursMinutesSeconds.format(Date(remainingMillis))

    }

    override fun onFinish() {
       promoText.gone()
    }
}
