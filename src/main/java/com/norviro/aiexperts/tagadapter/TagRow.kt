/*
 * Fills one row of 52 spans with tags, storing each tag's span count rounded up, so 7.2 takes 8.
 */
package com.norviro.aiexperts.tagadapter

import kotlin.math.ceil

class TagRow {
    var freeSpans = 52
    val tagList = mutableListOf<Taggable>()
    val spanList = mutableListOf<Int>()

    fun addTag(spanRequired: Float, tag: Taggable): Boolean {
        // An exact fit counts as too wide: 10.0 needed with 10 free is refused.
        if (spanRequired >= freeSpans) return false
        val success = tagList.add(tag)
        if (success) {
            ceil(spanRequired).toInt().apply {
                spanList.add(this)
                freeSpans -= this
            }
        }
        return success
    }
}
