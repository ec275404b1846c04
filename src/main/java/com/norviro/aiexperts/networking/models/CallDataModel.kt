/*
 * Wraps the callData list of CallDatum entries for kotlinx serialization.
 */
package com.norviro.aiexperts.networking.models

import kotlinx.serialization.Serializable

@Serializable
data class CallDataModel(
    val callData: List<CallDatum>
)
