/*
 * One callData entry, serializable with kotlinx: model, name and type strings plus speed and pitch
 * doubles.
 */
package com.norviro.aiexperts.networking.models

import kotlinx.serialization.Serializable

@Serializable
data class CallDatum constructor(
    val model: String,
    val name: String,
    val type: String,
    val speed: Double,
    val pitch: Double,
)
