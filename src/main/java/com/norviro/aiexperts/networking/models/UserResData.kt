/*
 * Holds a user record as Gson parses it: the JSON keys _id, userId and notificationId fill id,
 * userID and notificationID.
 */
package com.norviro.aiexperts.networking.models

import com.google.gson.annotations.SerializedName

/**
 * Gson fills fields by reflection, so a key absent from the JSON can leave a non-null type holding
 * null.
 */
data class UserResData(
    @SerializedName("_id")
    val id: String,
    @SerializedName("userId")
    val userID: String,
    val device: String,
    val email: String,
    val platform: String,
    val version: Long,
    val isDeleted: Boolean,
    val createdAt: String,
    val updatedAt: String,
    @SerializedName("notificationId")
    val notificationID: String
)
