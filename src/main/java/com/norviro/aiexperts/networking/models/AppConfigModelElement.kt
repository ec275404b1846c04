/*
 * One configuration entry; its value is typed Any, so Gson chooses the runtime class from the JSON
 * value.
 */
package com.norviro.aiexperts.networking.models

import com.google.gson.annotations.SerializedName

data class AppConfigModelElement(
    @SerializedName("_id") val id: String,
    val key: String,
    val value: Any,
    val public: Boolean,
    val app: String,
    val createdAt: String,
    val updatedAt: String
)
