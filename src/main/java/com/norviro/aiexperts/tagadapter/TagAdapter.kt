/*
 * Shows tags as toggleable chips in a RecyclerView whose grid layout waits until the view's width
 * is known. onAttachedToRecyclerView keeps the RecyclerView, hides it while measureHelper still
 * needs to measure, and adds a one-shot layout listener that hands the inner width to
 * measureHelper and sets ready. getItemCount stays 0 until then; afterwards each bind may pass its
 * holder to measureHelper.measure. Setting measuringDone to true calls update, which takes the
 * item order and spans from measureHelper and installs a 52-span grid. Clicks change the shared
 * selectedTags list in place and then call onClicked.
 */
package com.norviro.aiexperts.tagadapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.norviro.aiexperts.R
import com.norviro.aiexperts.addSpecialBounce
import kotlin.properties.Delegates

class TagAdapter(
    private var tagList: List<Taggable>,
    private val selectedTags: ArrayList<String>,
    val activity: Activity,
    private val onClicked: (tag: String) -> Unit
) :
    RecyclerView.Adapter<TagAdapter.ItemViewHolder>() {

    private var recyclerView: RecyclerView? = null
    val measureHelper = MeasureHelper(this, tagList.size)
    var ready = false
    /**
     * Any assignment of true, even a repeated one, calls update; assigning false does nothing.
     */
    var measuringDone by Delegates.observable(false) { _, _, new ->
        if (new) {
            update()
        }
    }

    fun update() {
        recyclerView?.let {
            it.isVisible = true
            // The adapter's positions now follow measureHelper's order, and the spans passed next
            // are read from the same helper, so the two must line up by index.
            tagList = measureHelper.getItems()
            // 52 matches the free spans a TagRow starts with.
            it.layoutManager =
                MultipleSpanGridLayoutManager(it.context, 52, measureHelper.getSpans())
        }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
        if (measureHelper.shouldMeasure()) {
            // Invisible rather than gone, so the view still gets laid out and has a width to
            // measure; update makes it visible again.
            recyclerView.isInvisible = true
        } else {
            update()
        }
        recyclerView.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // Removed first so the measuring runs on the first layout pass only.
                recyclerView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                // Space for chips excludes padding: width 1080 with 24 on each side gives 1032.
                measureHelper.measureBaseCell(recyclerView.width - recyclerView.paddingStart - recyclerView.paddingEnd)
                ready = true
                // Needed because getItemCount jumps from 0 to the full list size.
                notifyDataSetChanged()
            }
        })
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.row_tag, parent, false)
        return ItemViewHolder(view)
    }

    override fun getItemCount(): Int {
        if (ready) {
            return tagList.size
        }
        return 0
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        val tag = tagList[position]
        val shouldMeasure = measureHelper.shouldMeasure()
        holder.setData(tag, shouldMeasure)
        holder.setClickListener(tag, selectedTags, activity, onClicked)
        if (shouldMeasure) {
            measureHelper.measure(holder, tag)
        }
    }

    class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun setData(tag: Taggable, shouldMeasure: Boolean) {
            (itemView as TextView).apply {
                text = tag.tag
                this.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                // While measuring, the width is left as it is; otherwise it is reset, because a
                // recycled view could keep an earlier width.
                if (!shouldMeasure) layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
            }
        }

        fun setClickListener(
            tag: Taggable,
            selectedTags: ArrayList<String>,
            activity: Activity,
            onClicked: (tag: String) -> Unit
        ) {
            val tagView = itemView.findViewById<TextView>(R.id.tagView)
            addSpecialBounce(tagView)
            // Reset on every bind because holders are recycled between tags: the look follows
            // selectedTags.
            val selected = selectedTags.contains(tag.tag)
            tagView.background = ResourcesCompat.getDrawable(
                activity.resources,
                if (selected) R.drawable.rounded_background_selected else R.drawable.rounded_background_unselect,
                null
            )
            tagView.setTextColor(
                ResourcesCompat.getColor(
                    activity.resources,
                    if (selected) R.color.absoluteWhite else R.color.gray,
                    null
                )
            )
            tagView.setOnClickListener {
                // Checks the list at click time, not the value from binding, since the list may
                // have changed in between.
                if (selectedTags.contains(tag.tag)) {
                    selectedTags.remove(tag.tag)
                    tagView.background =
                        ResourcesCompat.getDrawable(
                            activity.resources,
                            R.drawable.rounded_background_unselect,
                            null
                        )
                    tagView.setTextColor(
                        ResourcesCompat.getColor(
                            activity.resources,
                            R.color.gray,
                            null
                        )
                    )
                } else {
                    selectedTags.add(tag.tag)
                    tagView.background = ResourcesCompat.getDrawable(
                        activity.resources,
                        R.drawable.rounded_background_selected,
                        null
                    )
                    tagView.setTextColor(
                        ResourcesCompat.getColor(
                            activity.resources,
                            R.color.absoluteWhite,
                            null
                        )
                    )
                }
                // Called after the list and colors are updated, so the callback sees the new
                // selection.
                onClicked(tag.tag)
            }
        }
    }
}
