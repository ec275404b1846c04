/*
 * Holds a User and a Boolean status that arrive together in one response.
 */
package com.norviro.aiexperts.networking.models

data class RewardedResponse(
    val user: User,
    val status: Boolean
)
