package com.norviro.aiexperts.networking.models

/**
 * Body of users/voiceInit: the app's voice key, sent under the same name as LoginRequest.authKey.
 */
data class AuthReq(
    val authKey: String
)
