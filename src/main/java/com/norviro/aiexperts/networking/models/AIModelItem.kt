/*
 * Gson model of one AI model entry; the JSON key "_id" fills id, and voice, isSpecial and sku
 * carry Kotlin defaults for constructor calls that omit them.
 */
package com.norviro.aiexperts.networking.models

import com.google.gson.annotations.SerializedName

data class AIModelItem(
    @SerializedName("_id")
    val id: String,
    val name: String,
    val category:Category,
    val botJob: String,
    val description: String,
    val sessionCount:String,
    val previewImageLink: String,
    val profileImage: String,
    val updatedAt: String,
    var background: String,
    var isPremium:Boolean,
    var suggestion: List<String>,
    val content :Boolean?,
    val voice :Boolean? = null,
    val isSpecial : Boolean = false,
    val sku:Sku?=null,
)
