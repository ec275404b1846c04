/*
 * Gallery tile click: records the tile index and opens the full-screen view through the two shared
 * states, then may launch a storeData write on scope.
 */
package com.norviro.aiexperts.screens

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import com.norviro.aiexperts.ktornetwork.models.Content
import com.norviro.aiexperts.viewmodels.VoyagerScreenModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class AlreadyPurchaseContentItemClick(
    private val index: Int, private val items: List<Content>, private val scope: CoroutineScope,
    private val indexPressed: MutableIntState, private val showFullScreenImage: MutableState<Boolean>,
    private val screenModel: VoyagerScreenModel, private val item: Content
) : () -> Unit {
    override fun invoke() {
        indexPressed.intValue = index
        showFullScreenImage.value = true
        // Only tiles before the last four save. With 10 items, indices 0 to 5 qualify; an empty
        // list has none.
        if (index < items.size - 4) {
            scope.launch {
                screenModel.storeData.saveIconVisibility(item.url)
            }
        }
    }
}
