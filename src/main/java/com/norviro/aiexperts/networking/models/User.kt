/*
 * Serializable snapshot of one user's account: identifiers, device and platform, premium and trial
 * flags, usage limits and string timestamps.
 */
package com.norviro.aiexperts.networking.models

import kotlinx.serialization.Serializable

/**
 * Under default Json settings, a missing rewardedCount becomes 0 and a missing review becomes
 * null, but promo and language must be present, even as null.
 */
@Serializable
data class User(
    val limits: Limits,
    val _id: String,
    val userId: String,
    val device: String,
    val email: String,
    val platform: String,
    val version: Long,
    val isDeleted: Boolean,
    val createdAt: String,
    val updatedAt: String,
    val notificationId: String,
    val isPremium: Boolean,
    val isTrial: Boolean,
    val rewardedCount: Long = 0L,
    var promo: String?,
    val language: String?,
    val review: Boolean? = null
)
