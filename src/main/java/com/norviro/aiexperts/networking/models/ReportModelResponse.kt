/*
 * Report record with user, model, a Long reason, and createdAt and updatedAt strings.
 */
package com.norviro.aiexperts.networking.models

import com.google.gson.annotations.SerializedName

data class ReportModelResponse(
    val user: String,
    val model: String,
    val reason: Long,
    @SerializedName("_id")
    val id: String,
    val createdAt: String,
    val updatedAt: String
)
