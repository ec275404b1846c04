/*
 * Stores a promotion end time, 24 hours after now, in Preferences through one-shot background
 * work. doWork asks NtpTime for network time and falls back to the device clock if that request
 * fails. It then blocks on a latch until the callback has written the value. convertValue pulls
 * out single numeric date fields to copy into a Calendar.
 */
package com.norviro.aiexperts.helpers

import android.content.Context
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.norviro.aiexperts.Preferences
import java.text.SimpleDateFormat
import java.util.Calendar.HOUR
import java.util.Calendar.getInstance
import java.util.Date
import java.util.Locale.getDefault
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

class PromotionWorker constructor(appContext: Context, workerParams: WorkerParameters): Worker(appContext, workerParams) {

    var context: Context  = appContext
    override fun doWork(): Result {
        // The callback runs on another thread; the work waits for it so that it ends with the
        // promo date stored.
        val stored = CountDownLatch(1)
        NtpTime {
                date, e ->
            if (date != null) {
                val cal = getInstance()
                // Copies year, zero-based month, day, hour, minute and second into the calendar,
                // and 24 hours are then added; milliseconds keep the calendar's own current value.
                cal[convertValue("yyyy", date), (convertValue("MM", date)) - 1, convertValue("dd", date), convertValue("HH", date), convertValue("mm", date)] = convertValue("ss", date)
                cal.add(HOUR, 24)
                val time = cal.time
                val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", getDefault())
                Preferences.setPromoDate(context, sdf.format(time))
            }
            // On a network or parse failure, the same end time is built from the device clock.
            if (e != null) {
                val date = Date()
                val cal = getInstance()
                cal[convertValue("yyyy", date), (convertValue("MM", date)) - 1, convertValue("dd", date), convertValue("HH", date), convertValue("mm", date)] = convertValue("ss", date)
                cal.add(HOUR, 24)
                val time = cal.time
                val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", getDefault())
                Preferences.setPromoDate(context, sdf.format(time))
            }
            stored.countDown()
        }
        // If no callback arrives within 30 seconds, WorkManager runs the work again later.
        return if (stored.await(30, TimeUnit.SECONDS)) Result.success() else Result.retry()
    }

    companion object {
        /** Starts a 24-hour promotion (unless one is being stored right now). */
        fun start(context: Context) {
            WorkManager.getInstance(context).enqueueUniqueWork(
                "promotion", ExistingWorkPolicy.KEEP, OneTimeWorkRequest.from(PromotionWorker::class.java)
            )
        }
    }
}

fun convertValue (shorten: String, date: Date): Int {
    // Formats one pattern and parses it as an Int, so "MM" gives "03" and then 3; a non-numeric
    // pattern would throw.
    val sdorMonth = SimpleDateFormat(shorten, getDefault())
    return (sdorMonth.format(date)).toInt()
}
