/*
 * kotlinx-serializable payload bundling a Model, its Content list, isUserSubscribed and
 * howContentIfNotPremium.
 */
package com.norviro.aiexperts.ktornetwork.models

import kotlinx.serialization.Serializable

@Serializable
data class SpecialModelResponse(
    val model: Model,
    val content: List<Content>,
    val isUserSubscribed:Boolean,
    val howContentIfNotPremium:Long
)
