package com.norviro.aiexperts.tagadapter

import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import java.util.Collections
import java.util.IdentityHashMap

/**
 * Measures each tag once as the adapter binds it, packs the tags into rows of 52 spans with
 * [TagRowManager], and sets [TagAdapter.measuringDone] when all [count] tags are measured.
 */
class MeasureHelper(private val adapter: TagAdapter, private val count: Int) {
    private val rowManager = TagRowManager()
    private val measured: MutableSet<Taggable> = Collections.newSetFromMap(IdentityHashMap())
    private var baseCell = 0f

    fun shouldMeasure() = measured.size != count

    /** [width] is the list's content width; one span is 1/52 of it. */
    fun measureBaseCell(width: Int) {
        baseCell = width / 52f
    }

    fun getItems(): List<Taggable> = rowManager.getSortedTags()

    fun getSpans(): List<Int> = rowManager.getSortedSpans()

    fun measure(holder: TagAdapter.ItemViewHolder, tag: Taggable) {
        val view = holder.itemView
        // Zero height lets every row of the hidden list be laid out, hence bound and measured.
        view.layoutParams.height = 0
        if (baseCell <= 0f || !measured.add(tag)) return
        val unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        view.measure(unspecified, unspecified)
        val margins = (view.layoutParams as? ViewGroup.MarginLayoutParams)?.let { it.marginStart + it.marginEnd } ?: 0
        // A tag wider than a row still gets a row of its own (TagRow refuses a span of 52).
        rowManager.add(minOf((view.measuredWidth + margins) / baseCell, 51f), tag)
        // Posted: the grid is swapped in after this bind's layout pass, not inside it.
        if (!shouldMeasure()) Handler(Looper.getMainLooper()).post { adapter.measuringDone = true }
    }
}
