/*
 * Runs the subscription purchase flow for one character. Static fields set before launch choose
 * between the already-purchased screen and the purchase screen, and both screens share one
 * Koin-provided screen model. If a promo end date is stored, the current time comes from NTP, or
 * from the device clock on error. getTimeSplit turns the gap into a countdown, and the result
 * decides whether billing starts for the regular SKU alone or together with the promo SKU. Billing
 * is released when the navigator content leaves composition.
 */
package com.norviro.aiexperts.activities

import android.graphics.Color
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.SystemBarStyle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import cafe.adriel.voyager.koin.koinNavigatorScreenModel
import cafe.adriel.voyager.navigator.Navigator
import cafe.adriel.voyager.transitions.SlideOrientation
import cafe.adriel.voyager.transitions.SlideTransition
import com.norviro.aiexperts.Preferences
import com.norviro.aiexperts.helpers.NtpTime
import com.norviro.aiexperts.ktornetwork.models.SpecialModelResponse
import com.norviro.aiexperts.networking.models.ChatListModelElement
import com.norviro.aiexperts.screens.AlreadyPurchase
import com.norviro.aiexperts.screens.PurchaseCharacter
import com.norviro.aiexperts.viewmodels.VoyagerScreenModel
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

class SubsCharacterActivity : ComponentActivity() {

    /**
     * These values live for the whole process and are read in onCreate. They are not saved in the
     * Bundle, so a recreated activity sees whatever they hold at that moment.
     */
    companion object {
        var specialModelResponse: SpecialModelResponse? = null
        var currentItem: ChatListModelElement? = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        enableEdgeToEdge(
            navigationBarStyle = SystemBarStyle.light(
                Color.TRANSPARENT, Color.TRANSPARENT
            ),
            statusBarStyle = SystemBarStyle.light(Color.TRANSPARENT, Color.TRANSPARENT)
        )
        super.onCreate(savedInstanceState)
        setContent {
            val context = LocalContext.current
            val owner = LocalLifecycleOwner.current

            // Only an explicit true flag selects AlreadyPurchase. A null response or a null flag
            // falls through to PurchaseCharacter.
            val screen = when {
                specialModelResponse?.isUserSubscribed == true -> AlreadyPurchase()
                else -> PurchaseCharacter()
            }
            Navigator(
                screen = screen,
                // Back press is not handled by the navigator on the purchase screens
                onBackPressed = { currentScreen ->
                    val currentKey = currentScreen.key
                    currentKey != PurchaseCharacter().key && currentKey != AlreadyPurchase().key
                }
            ) { navigator ->
                val model = navigator.koinNavigatorScreenModel<VoyagerScreenModel>()
                // The effect is keyed on the lifecycle owner, so the observer is replaced if the
                // owner changes. onDispose releases billing before it unregisters the observer.
                DisposableEffect(owner) {
                    val observer = LifecycleEventObserver { _, event ->
                        when (event) {
                            Lifecycle.Event.ON_START -> {}

                            Lifecycle.Event.ON_RESUME -> {}

                            Lifecycle.Event.ON_PAUSE -> {}

                            Lifecycle.Event.ON_STOP -> {}

                            Lifecycle.Event.ON_DESTROY -> {}

                            Lifecycle.Event.ON_ANY -> {}
                            Lifecycle.Event.ON_CREATE -> {}
                        }
                    }


                    owner.lifecycle.addObserver(observer)

                    onDispose {
                        model.releaseBilling()
                        owner.lifecycle.removeObserver(observer)
                    }
                }
                // From here down this is plain composable body code. It runs again on each
                // recomposition of the navigator content, including the NTP request and billing
                // setup.
                model.updateOnSubscribe(specialModelResponse?.isUserSubscribed == true)
                // An empty stored promo date means there is no promotion. The promo state is
                // cleared and billing starts with the regular SKU only.
                if (Preferences.getPromoDate(context).isNotEmpty()) {
                    NtpTime { date, e ->
                        if (date != null) {
                            // If the promo has already ended, the callback turns the promo off and
                            // starts billing with the regular SKU. getTimeSplit then returns null,
                            // so the block below is skipped.
                            val timeLeft = getTimeSplit(
                                Preferences.getPromoDate(context),
                                date
                            ) {
                                model.setPromoState(false)
                                currentItem?.model?.sku?.android?.let { sku ->
                                    model.initializeBilling(mutableListOf(sku), context)
                                }
                            }
                            timeLeft?.let { time ->
                                model.setPromoTime(time.hour, time.minute, time.second)
                                model.setPromoState(true)

                                // Billing starts with both SKUs only when both are present. If the
                                // promo SKU is null, no billing is set up on this path.
                                currentItem?.model?.sku?.android?.let { sku ->
                                    currentItem?.model?.sku?.androidPromo?.let { promoSku ->
                                        model.initializeBilling(mutableListOf(sku, promoSku), context)
                                    }
                                }
                            }
                        }
                        // On an NTP error the device time is used instead
                        (if (e != null) Date() else null)?.let {
                            // This repeats the handling above, measured against the device clock.
                            val timeLeft = getTimeSplit(
                                Preferences.getPromoDate(context),
                                it
                            ) {
                                model.setPromoState(false)
                                currentItem?.model?.sku?.android?.let { sku ->
                                    model.initializeBilling(mutableListOf(sku), context)
                                }
                            }
                            timeLeft?.let { time ->
                                model.setPromoTime(time.hour, time.minute, time.second)
                                model.setPromoState(true)

                                currentItem?.model?.sku?.android?.let { sku ->
                                    currentItem?.model?.sku?.androidPromo?.let { promoSku ->
                                        model.initializeBilling(mutableListOf(sku, promoSku), context)
                                    }
                                }
                            }
                        }
                    }
                } else {
                    model.setPromoState(false)

                    currentItem?.model?.sku?.android?.let { sku ->
                        model.initializeBilling(mutableListOf(sku), context)
                    }
                }
                specialModelResponse?.let {
                    model.setSpecialmodelRes(it)
                }
                currentItem?.let {
                    model.setModelItem(it)
                }
                SlideTransition(navigator = navigator, orientation = SlideOrientation.Horizontal)
            }
        }
    }

    /**
     * Returns the time left until the promo end, or null. It returns null after calling onFinished
     * when the end has passed, and also when the date cannot be parsed. SimpleDateFormat reads the
     * date in the default time zone.
     */
    private fun getTimeSplit(future: String, nowTime: Date, onFinished: () -> Unit): TimeUnit? {
        val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault())
        return try {
            val endTime = sdf.parse(future).time
            val difference = endTime - nowTime.time

            // Zero counts as finished, so an end time equal to now triggers onFinished.
            if (difference <= 0) {
                onFinished()
                null
            } else {
                // The millisecond difference is loaded as an instant after the epoch, so the
                // fields below are the remainder within one day in the calendar's zone. With a
                // zero-offset zone, 90,061,000 ms gives day 1, hour 1, minute 1, second 1.
                val calendar =
                    Calendar.getInstance(TimeZone.getTimeZone(Locale.getDefault().toString()))
                calendar.timeInMillis = difference
                // Whole days come from integer division because the calendar fields wrap every 24
                // hours.
                val day = difference / (24 * 60 * 60 * 1000)
                val hour = calendar.get(Calendar.HOUR_OF_DAY)
                val minute = calendar.get(Calendar.MINUTE)
                val second = calendar.get(Calendar.SECOND)
                TimeUnit(day.toInt(), hour, minute, second)

            }
        } catch (e: Exception) {
            // A malformed date ends up here, and so does a null parse result once its time is
            // read. The method returns null without calling onFinished, so the caller neither sets
            // the promo state nor starts billing.
            e.printStackTrace()
            null
        }
    }

    /**
     * Holds a countdown as whole days plus the hours, minutes and seconds left within the current
     * day.
     */
    data class TimeUnit(
        val day: Int,
        val hour: Int,
        val minute: Int,
        val second: Int
    )
}
