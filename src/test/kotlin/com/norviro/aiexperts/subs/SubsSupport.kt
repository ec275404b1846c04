package com.norviro.aiexperts.subs

import android.app.Activity
import android.content.Context
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.core.view.children
import androidx.test.core.app.ApplicationProvider
import com.android.billingclient.api.Purchase
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import cafe.adriel.voyager.core.model.ScreenModelStore
import com.norviro.aiexperts.AppConfig
import com.norviro.aiexperts.Constants
import com.norviro.aiexperts.Preferences
import com.norviro.aiexperts.R
import com.norviro.aiexperts.helpers.StoreData
import com.norviro.aiexperts.ktornetwork.MainRepository
import com.norviro.aiexperts.viewmodels.VoyagerScreenModel
import com.norviro.aiexperts.networking.models.AppConfigModelElement
import com.norviro.aiexperts.networking.models.User
import games.moisoni.google_iab.BillingConnector
import games.moisoni.google_iab.BillingStore
import com.norviro.aiexperts.activities.SubscriptionActivity
import com.norviro.aiexperts.api
import com.norviro.aiexperts.me
import com.norviro.aiexperts.waitUntil
import org.robolectric.Robolectric
import games.moisoni.google_iab.models.ProductInfo
import games.moisoni.google_iab.models.PurchaseInfo
import games.moisoni.google_iab.models.SubscriptionOfferDetails
import java.time.Duration
import org.koin.core.context.GlobalContext
import org.koin.core.context.loadKoinModules
import org.koin.core.context.startKoin
import org.koin.core.context.unloadKoinModules
import org.koin.core.module.Module
import org.koin.dsl.module
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

val context: Context get() = ApplicationProvider.getApplicationContext()

/** Logs a new device in as LoginFragment does: the stored key, the app config and Constants.user. */
fun login(device: String = "device-" + System.nanoTime()): User {
    Preferences.storeKey(context, api("POST", "auth/ai/login", """{"device":"$device"}""", null).asJsonObject["token"].asString)
    AppConfig.setAppConfigList(Gson().fromJson(api("GET", "appConfig/ai"), object : TypeToken<List<AppConfigModelElement>>() {}.type))
    return me().also { Constants.user = it }
}

/** A paid Play store, test side only: every product costs [price] a week and every purchase completes. */
class PaidStore(private val price: String = "$4.99") : BillingStore() {
    val bought = mutableListOf<String>()

    override fun products(ids: List<String>) =
        ids.map { ProductInfo(it, listOf(SubscriptionOfferDetails(listOf(SubscriptionOfferDetails.PricingPhases(price, "P1W"))))) }

    override fun purchase(activity: Activity, product: ProductInfo): PurchaseInfo {
        bought += product.product
        val json = """{"orderId":"GPA.${bought.size}","packageName":"${activity.packageName}","productId":"${product.product}",
            "purchaseTime":${System.currentTimeMillis()},"purchaseState":0,"purchaseToken":"token-${System.nanoTime()}","quantity":1,
            "autoRenewing":true,"acknowledged":false}"""
        return PurchaseInfo(product.product, Purchase(json, "signature"))
    }
}

/** Buys the subscription on the screen that [from] has just started, the store paid for this purchase only. */
fun buyPremiumFrom(from: Activity) {
    BillingConnector.store = PaidStore()
    try {
        val screen = Robolectric.buildActivity(SubscriptionActivity::class.java, shadowOf(from).nextStartedActivity).setup().get()
        waitUntil { screen.findViewById<TextView>(R.id.price3)?.text == "$4.99" }
        screen.findViewById<View>(R.id.btnPurchase).performClick()
        waitUntil { Constants.user?.isPremium == true }
    } finally {
        BillingConnector.store = BillingStore()
    }
}

/** The text of the message of the dialog shown last (Dialog.universal and the like). */
fun latestDialogText(): String? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.findViewById<TextView>(R.id.message)?.text?.toString()

private var appModule: Module? = null

/**
 * Koin with the definitions GlobalApplication starts it with, fresh for each test. Compose keeps hold of the
 * first Koin started, so later tests reload the definitions into it instead of starting another; Voyager's
 * store of screen models (kept by screen, across activities) lets go of the last test's ones.
 */
fun startAppKoin() {
    for (store in listOf("getScreenModels", "getDependencies")) // internal to Voyager, hence by reflection
        (ScreenModelStore::class.java.getMethod(store).invoke(ScreenModelStore) as MutableMap<*, *>).clear()
    appModule?.let { unloadKoinModules(it) }
    val definitions = module {
        single<Context> { context }
        single { StoreData(get<Context>()) }
        single { MainRepository.create(get(), get()) }
        single { VoyagerScreenModel(get(), get()) }
    }
    if (GlobalContext.getOrNull() == null) startKoin { modules(definitions) } else loadKoinModules(definitions)
    appModule = definitions
}

private fun View.composeRoot(): RootForTest? =
    this as? RootForTest ?: (this as? ViewGroup)?.children?.firstNotNullOfOrNull { it.composeRoot() }

/** The Compose nodes on screen, merged as a user perceives them (a button with its label). */
fun Activity.nodes(): List<SemanticsNode> =
    window.decorView.composeRoot()?.semanticsOwner?.getAllSemanticsNodes(mergingEnabled = true).orEmpty()

fun SemanticsNode.text() = config.getOrNull(SemanticsProperties.Text)?.joinToString(" ") { it.text }.orEmpty()

fun Activity.hasText(text: String) = nodes().any { it.text().contains(text) }

fun SemanticsNode.click() = config[SemanticsActions.OnClick].action!!.invoke()

fun Activity.clickText(text: String) = nodes().first { it.text().contains(text) && SemanticsActions.OnClick in it.config }.click()

/** The cells of the (only) lazy grid on screen. */
fun Activity.gridCells(): List<SemanticsNode> =
    nodes().first { SemanticsProperties.CollectionInfo in it.config }.children.filter { SemanticsActions.OnClick in it.config }

/**
 * Compose screens with endless animations never idle: with ShadowChoreographer paused, frames come only as
 * the main looper's clock moves on, which this does 16 ms at a time until [done] holds.
 */
fun waitFrames(timeoutMs: Long = 10_000, done: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (true) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
        if (done()) return
        check(System.currentTimeMillis() < end) { "condition not met in $timeoutMs ms" }
        Thread.sleep(10)
    }
}

/** The close icons on screen: the page's own, plus one while a full-screen viewer is open. */
fun Activity.closeIcons() = nodes().count { SemanticsActions.OnClick in it.config && it.config.getOrNull(SemanticsProperties.ContentDescription) == listOf("") }
