/*
 * Holds one expert model read from JSON, with the JSON key _id bound to id; the var fields can be
 * changed after the object is built.
 */
package com.norviro.aiexperts.networking.models

import com.google.gson.annotations.SerializedName

/**
 * In Kotlin calls, parameters with defaults may be left out, and the nullable ones accept an
 * absent value.
 */
data class Model(
    @SerializedName("_id")
    val id: String,
    val name: String,
    val category: String?,
    val botJob: String,
    val description: String,
    val sessionCount: String,
    val previewImageLink: String,
    val profileImage: String,
    val updatedAt: String,
    var background: String = "",
    var isPremium: Boolean = false,
    var suggestion: List<String> = arrayListOf(),

    val content: Boolean? = null,
    val voice: Boolean?,

    val initialTemperature: Long? = null,
    val successTemperature: Long? = null,
    val failTemperature: Long? = null,
    val intro: String? = null,
    val mainModel: String? = null,

    var isSpecial: Boolean = false,
    val sku: Sku? = null
)
