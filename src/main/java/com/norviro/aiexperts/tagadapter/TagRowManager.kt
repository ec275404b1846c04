package com.norviro.aiexperts.tagadapter

class TagRowManager {
    private val rowList = mutableListOf(TagRow())

    /**
     * First fit puts a tag in the earliest row with room, so output order can differ from input
     * order.
     */
    fun add(spanRequired: Float, tag: Taggable) {
        // Range includes one index past the current rows, so a newly appended row is also tried
        for (i in 0..rowList.size) {
            if (rowList[i].addTag(spanRequired, tag)) break
            if (i == rowList.lastIndex) rowList.add(TagRow())
        }
    }

    /**
     * Rows are walked in the same order as getSortedTags, so index i in both lists refers to one
     * tag.
     */
    fun getSortedSpans(): List<Int> {
        val span = mutableListOf<Int>()
        rowList.forEach { span.addAll(it.spanList) }
        return span
    }

    fun getSortedTags(): List<Taggable> {
        val tags = mutableListOf<Taggable>()
        rowList.forEach { tags.addAll(it.tagList) }
        return tags
    }
}
