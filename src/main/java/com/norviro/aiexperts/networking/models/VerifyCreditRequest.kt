/*
 * Mutable data class holding a VerificationModel payload with signature and type strings.
 */
package com.norviro.aiexperts.networking.models

data class VerifyCreditRequest(
    var data: VerificationModel,
    var signature: String,
    var type : String
)
