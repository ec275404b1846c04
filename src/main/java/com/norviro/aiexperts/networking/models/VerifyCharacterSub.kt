/*
 * Serializable data class carrying a VerificationModel2 payload alongside a signature, type and
 * model id.
 */
package com.norviro.aiexperts.networking.models

import kotlinx.serialization.Serializable

@Serializable
data class VerifyCharacterSub(
    var data: VerificationModel2,
    var signature: String,
    var type: String,
    var modelId : String
)
