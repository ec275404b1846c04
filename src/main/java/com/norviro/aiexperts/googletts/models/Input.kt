/*
 * Holds one text string as a kotlinx.serialization value with a single text property.
 */
package com.norviro.aiexperts.googletts.models

import kotlinx.serialization.Serializable

@Serializable
data class Input(val text: String)
