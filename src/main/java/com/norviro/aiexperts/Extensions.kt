package com.norviro.aiexperts

import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.drawable.ColorDrawable
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.provider.Settings
import android.text.format.DateFormat
import android.text.format.DateUtils
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.OvershootInterpolator
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updateLayoutParams
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieProperty
import com.airbnb.lottie.SimpleColorFilter
import com.airbnb.lottie.model.KeyPath
import com.airbnb.lottie.value.LottieValueCallback
import com.alravan.kmacros.arabicNumber
import com.alravan.kmacros.time
import com.norviro.aiexperts.databinding.SpinnerDialogBinding
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import kotlin.random.Random

// Views. The plain-function forms are called by the adapters and Dialog.

fun View.gone() {
    visibility = View.GONE
}

fun View.show() {
    visibility = View.VISIBLE
}

@JvmName("goneView")
fun gone(view: View) = view.gone()

@JvmName("showView")
fun show(view: View) = view.show()

/** Shrinks the view while pressed and springs it back on release; clicks still reach the view. */
@SuppressLint("ClickableViewAccessibility")
private fun View.bounceOnPress(scale: Float) = setOnTouchListener { v, event ->
    if (v.isClickable) when (event.actionMasked) {
        MotionEvent.ACTION_DOWN -> v.animate().scaleX(scale).scaleY(scale).setDuration(100)
            .setInterpolator(AccelerateInterpolator()).start()
        MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> v.animate().scaleX(1f).scaleY(1f).setDuration(250)
            .setInterpolator(OvershootInterpolator()).start()
    }
    false
}

fun View.addSpecialBounce() = bounceOnPress(0.9f)

/** A milder bounce for larger views such as chat bubbles. */
fun View.addMildBounce() = bounceOnPress(0.96f)

@JvmName("addSpecialBounceTo")
fun addSpecialBounce(view: View) = view.addSpecialBounce()

fun View.setMarginTop(px: Int) = updateLayoutParams<ViewGroup.MarginLayoutParams> { topMargin = px }

fun View.setMarginBottom(px: Int) = updateLayoutParams<ViewGroup.MarginLayoutParams> { bottomMargin = px }

/** Calls [onHeight] with the navigation bar height in px each time window insets reach this view. */
fun View.getNavigationBarHeight(onHeight: (Int) -> Unit) {
    ViewCompat.setOnApplyWindowInsetsListener(this) { v, insets ->
        onHeight(insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom)
        ViewCompat.onApplyWindowInsets(v, insets)
    }
    ViewCompat.requestApplyInsets(this)
}

/** Tints the whole animation with a colour resource. */
fun LottieAnimationView.overlayColor(@ColorRes color: Int) = addValueCallback(
    KeyPath("**"), LottieProperty.COLOR_FILTER,
    LottieValueCallback<ColorFilter>(SimpleColorFilter(ContextCompat.getColor(context, color)))
)

/** A non-cancelable progress dialog, kept by the caller and shown or hidden as needed. */
fun Activity.loadingDialog(): AlertDialog = AlertDialog.Builder(this)
    .setView(SpinnerDialogBinding.inflate(layoutInflater).root)
    .setCancelable(false)
    .create()
    .apply { window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT)) }

// Context

fun Context.findActivity(): Activity {
    var context = this
    while (context is ContextWrapper) {
        if (context is Activity) return context
        context = context.baseContext
    }
    throw IllegalStateException("No activity in this context")
}

private fun Context.activeCapabilities(): NetworkCapabilities? =
    getSystemService(ConnectivityManager::class.java)?.let { it.getNetworkCapabilities(it.activeNetwork) }

fun Context.isInternetAvailable() =
    activeCapabilities()?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true

@JvmName("internetAvailable")
fun isInternetAvailable(context: Context) = context.isInternetAvailable()

fun Context.isVpnActive() = activeCapabilities()?.hasTransport(NetworkCapabilities.TRANSPORT_VPN) == true

val Context.deviceID: String
    @SuppressLint("HardwareIds")
    get() = Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID).orEmpty()

fun Context.sendMail(recipients: Array<String>, subject: String, message: String) = startActivity(
    Intent.createChooser(
        Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"))
            .putExtra(Intent.EXTRA_EMAIL, recipients)
            .putExtra(Intent.EXTRA_SUBJECT, subject)
            .putExtra(Intent.EXTRA_TEXT, message),
        subject
    )
)

/** Shares the deep link of a model, with the sharer's id, as PersonalAIViewPagerFragment's share sheet does. */
fun Activity.shareLink(modelId: String, name: String) {
    val link = AppConfig.shareUrl() + "?model=" + modelId + "&user=" + Constants.user?._id.orEmpty()
    val send = Intent(Intent.ACTION_SEND).setType("text/plain")
        .putExtra(Intent.EXTRA_SUBJECT, name)
        .putExtra(Intent.EXTRA_TEXT, getString(R.string.chatclick) + " " + link)
    startActivity(Intent.createChooser(send, name))
}

// Text and numbers

/** Digits in the user's script: Arabic-Indic under Arabic (kmacros arabicNumber), otherwise unchanged. */
fun String.toLocalNumber(): String =
    if (Locale.getDefault().language != "ar") this
    else map { if (it in '0'..'9') (it - '0').arabicNumber else it.toString() }.joinToString("")

@JvmName("localNumber")
fun toLocalNumber(number: String) = number.toLocalNumber()

/** Spaces and dots become "_", as FirebaseEvents does for names inside events. */
fun String.toFirebaseEvent() = trim().replace(" ", "_").replace(".", "_")

// Time. Server times are UTC in SERVER_DATE; getDate stamps local messages in the device zone.

private const val SERVER_DATE = "yyyy-MM-dd'T'HH:mm:ss.SSS"

fun getDate(milliSeconds: Long, dateFormat: String): String =
    SimpleDateFormat(dateFormat, Locale.US).format(Date(milliSeconds))

/** Formats a UTC server time in the device zone with [outPattern]; "" if it can't be read. */
fun utcToLocal(outPattern: String, utc: String): String {
    val parser = SimpleDateFormat(SERVER_DATE, Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }
    val date = runCatching { parser.parse(utc) }.getOrNull() ?: return ""
    return SimpleDateFormat(outPattern, Locale.getDefault()).format(date)
}

/** "5 minutes ago", "yesterday" … for this epoch time; after a week, the local date of [dateString]. */
fun Long.toTimeAgo(dateString: String): String {
    val now = System.currentTimeMillis()
    return if (now - this < DateUtils.WEEK_IN_MILLIS)
        DateUtils.getRelativeTimeSpanString(minOf(this, now), now, DateUtils.MINUTE_IN_MILLIS).toString()
    else utcToLocal(DateFormat.getBestDateTimePattern(Locale.getDefault(), "ddMMyyyy"), dateString)
}

/** Milliseconds as "mm:ss" (minutes go past 59). */
fun Long.toMinAndSec(): String = String.format(Locale.getDefault(), "%02d:%02d", this / 60_000, this / 1000 % 60)

/** Milliseconds as "mm:ss", or "hh:mm:ss" from one hour (kmacros time). */
fun millisecToTime(milliseconds: Int): String = milliseconds.toLong().time

/** Bar heights for a waveform whose real samples are not computed. */
fun getDummyWaveSample(): IntArray = IntArray(50) { Random.nextInt(10, 100) }
