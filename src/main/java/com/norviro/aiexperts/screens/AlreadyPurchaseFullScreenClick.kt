/*
 * Full-screen opener for a gallery item: sets indexPressed and showFullScreenImage, then launches
 * saveIconVisibility for the item URL on scope when allowed.
 */
package com.norviro.aiexperts.screens

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import com.norviro.aiexperts.ktornetwork.models.Content
import com.norviro.aiexperts.viewmodels.VoyagerScreenModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class AlreadyPurchaseFullScreenClick(
    private val index: Int, private val items: List<Content>,
    private val scope: CoroutineScope, private val indexPressed: MutableIntState,
    private val showFullScreenImage: MutableState<Boolean>, private val screenModel: VoyagerScreenModel,
    private val item: Content
) : () -> Unit {
    override fun invoke() {
        indexPressed.intValue = index
        showFullScreenImage.value = true
        // The save runs only for index < items.size - 4. With 6 items that means indices 0 and 1.
        if (index < items.size - 4) {
            scope.launch {
                screenModel.storeData.saveIconVisibility(item.url)
            }
        }
    }
}
