/*
 * Wraps one Data payload together with a Support object in a response.
 */
package com.norviro.aiexperts.networking.models

data class SingleUserModel(
    val data: Data,
    val support: Support
)
