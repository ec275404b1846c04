package com.norviro.aiexperts.tagadapter

import android.content.Context

import androidx.recyclerview.widget.GridLayoutManager

/**
 * @param context The current Context.
 * @param spanCount The number of columns in the grid
 */
class MultipleSpanGridLayoutManager(
    context: Context, spanCount: Int, spanList: List<Int>,
) : GridLayoutManager(context, spanCount) {

    init {
        // Positions past the end of spanList take span 1, so a short or empty list never throws. A
        // listed span larger than spanCount is passed through unchanged.
        spanSizeLookup = object : SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return if(position < spanList.size){
                    spanList[position]
                } else 1
            }
        }
    }
}
