/*
 * Carries notification id, app version, platform and language; Gson writes notificationID under
 * the JSON key notificationId.
 */
package com.norviro.aiexperts.networking.models

import com.google.gson.annotations.SerializedName

data class UserReqData(
    @SerializedName("notificationId")
    val notificationID: String,
    val version: Int,
    val platform: String,
    val language: String
)
