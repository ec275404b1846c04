/*
 * Bundles device, platform, language, an integer version and an auth key.
 */
package com.norviro.aiexperts.networking.models

data class LoginRequest(

    val device: String,

    val version: Int,

    val platform: String,

    val authKey: String,

    val language: String
)
