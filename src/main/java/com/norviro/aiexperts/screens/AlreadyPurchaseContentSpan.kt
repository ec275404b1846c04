/*
 * Turns a span function that needs the item into one taking scope and index, fetching items[index]
 * itself.
 */
package com.norviro.aiexperts.screens

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

class AlreadyPurchaseContentSpan(
    private val span: (LazyGridItemSpanScope, Int, Any?) -> GridItemSpan, private val items: List<Any?>
) : (LazyGridItemSpanScope, Int) -> GridItemSpan {
    override fun invoke(scope: LazyGridItemSpanScope, index: Int): GridItemSpan {
        return span(scope, index, items[index])
    }
}
