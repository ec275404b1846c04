package com.norviro.aiexperts.subs

import android.app.Activity
import android.content.Context
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.android.billingclient.api.Purchase
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken
import com.norviro.aiexperts.AppConfig
import com.norviro.aiexperts.Constants
import com.norviro.aiexperts.Preferences
import com.norviro.aiexperts.R
import com.norviro.aiexperts.networking.models.AppConfigModelElement
import com.norviro.aiexperts.networking.models.User
import games.moisoni.google_iab.BillingStore
import games.moisoni.google_iab.models.ProductInfo
import games.moisoni.google_iab.models.PurchaseInfo
import games.moisoni.google_iab.models.SubscriptionOfferDetails
import java.net.HttpURLConnection
import java.net.URL
import org.robolectric.shadows.ShadowDialog

val context: Context get() = ApplicationProvider.getApplicationContext()

/** Calls the backend stand-in as another client of it would (to set up or check what it recorded). */
fun api(method: String, path: String, body: String? = null, token: String? = Preferences.getKey(context)): JsonElement {
    val c = URL("http://127.0.0.1:8080/$path").openConnection() as HttpURLConnection
    c.requestMethod = method
    token?.let { c.setRequestProperty("Authorization", "Bearer $it") }
    if (body != null) {
        c.doOutput = true
        c.setRequestProperty("Content-Type", "application/json")
        c.outputStream.use { it.write(body.toByteArray()) }
    }
    val text = (if (c.responseCode < 400) c.inputStream else c.errorStream).bufferedReader().use { it.readText() }
    return JsonParser.parseString(text)
}

/** Logs a new device in as LoginFragment does: the stored key, the app config and Constants.user. */
fun login(device: String = "device-" + System.nanoTime()): User {
    Preferences.storeKey(context, api("POST", "auth/ai/login", """{"device":"$device"}""", null).asJsonObject["token"].asString)
    AppConfig.setAppConfigList(Gson().fromJson(api("GET", "appConfig/ai"), object : TypeToken<List<AppConfigModelElement>>() {}.type))
    return me().also { Constants.user = it }
}

fun me(): User = Gson().fromJson(api("GET", "auth/ai/me"), User::class.java)

/** Makes the user premium through a verified purchase, as a bought subscription would. */
fun becomePremium() {
    api("POST", "payments/ai-subs", """{"data":{"productId":"premium_monthly","purchaseState":1,"purchaseToken":"setup-${System.nanoTime()}"},"signature":"s","type":"GOOGLE"}""")
    Constants.user = me()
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

/** The text of the message of the dialog shown last (Dialog.universal and the like). */
fun latestDialogText(): String? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.findViewById<TextView>(R.id.message)?.text?.toString()
