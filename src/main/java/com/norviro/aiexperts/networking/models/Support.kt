/*
 * Pairs a url string with a text string, both non-null.
 */
package com.norviro.aiexperts.networking.models

data class Support(
    val url: String,
    val text: String
)
