/*
 * Adapts a span function that takes scope, index and item into the scope-and-index form a lazy
 * grid span expects, reading each item from items by index.
 */
package com.norviro.aiexperts.screens

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

class IndexedGridSpan(
    val span: (LazyGridItemSpanScope, Int, Any?) -> GridItemSpan,
    val items: List<Any?>,
): (LazyGridItemSpanScope, Int) -> GridItemSpan {
    override fun invoke(scope: LazyGridItemSpanScope, index: Int) = span(scope, index, items[index])
}
