package com.norviro.aiexperts

import android.content.Context
import androidx.core.content.pm.PackageInfoCompat
import com.google.gson.Gson
import com.norviro.aiexperts.networking.models.AppConfigModelElement
import com.norviro.aiexperts.networking.models.CallDataModel
import kotlinx.serialization.json.Json

/**
 * Typed reads of the server's `appConfig/ai` key/value list. Each member reads the key of its own name.
 * Keys: voiceService, dailyChallenge, isVideoEnabled, specialCharacterBanner, isReviewMode, period, rewardClaim, dailyRound, customFree, instertialCredit, newCharacterLimit, newCharacterLimitPlus, noCreditText, noVipText, shareUrl, voiceModel, reportReason, callDataModel.
 * A missing key reads as false, 0, "" or empty.
 */
object AppConfig {
    @set:JvmName("assignAppConfigList")
    var appConfigList: List<AppConfigModelElement> = emptyList()

    private val json = Json { ignoreUnknownKeys = true }

    fun setAppConfigList(list: List<AppConfigModelElement>) {
        appConfigList = list
    }

    fun isAppConfigListEmpty() = appConfigList.isEmpty()

    private fun value(key: String): Any? = appConfigList.firstOrNull { it.key == key }?.value

    // Gson gives JSON numbers as Double; flags may also come as "true" or 1.
    private fun flag(key: String) = when (val v = value(key)) {
        is Boolean -> v
        is Number -> v.toDouble() != 0.0
        is String -> v.toBoolean()
        else -> false
    }

    private fun number(key: String) = when (val v = value(key)) {
        is Number -> v.toDouble()
        is String -> v.toDoubleOrNull() ?: 0.0
        else -> 0.0
    }

    private fun text(key: String) = value(key)?.toString().orEmpty()

    fun voiceService() = flag("voiceService")
    fun dailyChallenge() = flag("dailyChallenge")
    val isVideoEnabled: Boolean get() = flag("isVideoEnabled")
    fun specialCharacterBanner() = flag("specialCharacterBanner")

    /** A flag, or the app version (name or code) that is under store review. */
    fun isReviewMode(context: Context): Boolean = when (val v = value("isReviewMode")) {
        null -> false
        is Boolean -> v
        else -> context.packageManager.getPackageInfo(context.packageName, 0).let { info ->
            val code = PackageInfoCompat.getLongVersionCode(info)
            v.toString() == info.versionName || v.toString() == code.toString() || (v as? Number)?.toLong() == code
        }
    }

    /** Seconds. */
    fun period() = number("period").toLong()
    fun rewardClaim() = number("rewardClaim").toLong()
    fun dailyRound() = number("dailyRound").toInt()
    fun customFree() = number("customFree").toInt()
    fun instertialCredit() = number("instertialCredit").toLong()
    fun newCharacterLimit() = number("newCharacterLimit").toLong()
    fun newCharacterLimitPlus() = number("newCharacterLimitPlus")
    fun noCreditText() = text("noCreditText")
    fun noVipText() = text("noVipText")
    fun shareUrl() = text("shareUrl")
    fun voiceModel() = text("voiceModel")

    /** Entries with "index" and "reason". */
    fun reportReason(): List<Map<String, Any?>> = (value("reportReason") as? List<*>).orEmpty()
        .filterIsInstance<Map<*, *>>()
        .map { entry -> entry.entries.associate { it.key.toString() to it.value } }

    fun callDataModel(): CallDataModel = value("callDataModel")
        ?.let { json.decodeFromString(CallDataModel.serializer(), Gson().toJson(it)) }
        ?: CallDataModel(emptyList())
}
