/*
 * Plain holder that pairs a Long index with its reason text.
 */
package com.norviro.aiexperts.networking.models

data class ReasonsModel(
    val index : Long,
    val reason : String
)
