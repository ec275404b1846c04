/*
 * Serializable pairing of an Audio value and a Config value, encoded together as one object.
 */
package com.norviro.aiexperts.googletts.models

import kotlinx.serialization.Serializable

@Serializable
data class SpeechRequest(val audio: Audio, val config: Config)
