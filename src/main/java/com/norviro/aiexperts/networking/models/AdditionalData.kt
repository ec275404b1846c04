/*
 * Mutable record of four string fields that callers may reassign after creation.
 */
package com.norviro.aiexperts.networking.models

data class AdditionalData(
    var name: String,
    var isMy: String,
    var sex: String,
    var relationship: String,
)
