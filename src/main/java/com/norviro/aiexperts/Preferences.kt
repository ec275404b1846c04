package com.norviro.aiexperts

import android.content.Context
import androidx.core.content.edit

/** The app's small persisted values (login token and ids, one-time hints, promo end, reported items). */
object Preferences {
    private const val KEY = "key"
    private const val ID = "id"
    private const val USER_ID = "userID"
    private const val SHOW_INFO = "showInfo"
    private const val PROMO_DATE = "promoDate"
    private const val REPORTED = "reportedTextList"

    private fun prefs(context: Context) =
        context.getSharedPreferences("${context.packageName}.preferences", Context.MODE_PRIVATE)

    /** The login token; null when logged out. */
    fun getKey(context: Context): String? = prefs(context).getString(KEY, null)
    fun storeKey(context: Context, key: String) = prefs(context).edit { putString(KEY, key) }
    fun storeId(context: Context, id: String) = prefs(context).edit { putString(ID, id) }
    fun storeUserID(context: Context, userID: String) = prefs(context).edit { putString(USER_ID, userID) }
    fun getUserID(context: Context): String? = prefs(context).getString(USER_ID, null)

    fun getShowInfo(context: Context) = prefs(context).getBoolean(SHOW_INFO, true)
    fun setShowInfo(context: Context, show: Boolean) = prefs(context).edit { putBoolean(SHOW_INFO, show) }

    /** "yyyy-MM-dd'T'HH:mm:ss" in the device zone, or "" when no promo runs. */
    fun getPromoDate(context: Context): String = prefs(context).getString(PROMO_DATE, null).orEmpty()
    fun setPromoDate(context: Context, date: String) = prefs(context).edit { putString(PROMO_DATE, date) }

    /** Reported message texts and image URLs. */
    fun getReportedTextList(context: Context): Set<String> = prefs(context).getStringSet(REPORTED, null).orEmpty()

    /** Adds one item to the reported set. */
    fun setReportedTextList(context: Context, reported: String) =
        prefs(context).edit { putStringSet(REPORTED, getReportedTextList(context) + reported) }
}
