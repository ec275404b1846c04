/*
 * Wraps one Boolean status, and the annotation gives it a kotlinx serializer, so the property name
 * status is its key.
 */
package com.norviro.aiexperts.networking.models

import kotlinx.serialization.Serializable

@Serializable
data class Datas(
    val status: Boolean
)
