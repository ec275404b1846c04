/*
 * Holds a sound label and its score, defaulting to Silence with 0.
 */
package com.renronor.vad.yamnet

data class SoundCategory(var label: String = "Silence", var score: Float = 0f)
