/*
 * Saves the icon visibility of a content item through the screen model's store, passing the item's
 * URL.
 */
package com.norviro.aiexperts.screens

import com.norviro.aiexperts.ktornetwork.models.Content
import com.norviro.aiexperts.viewmodels.VoyagerScreenModel

internal suspend fun saveIconVisibilityForItem(screenModel: VoyagerScreenModel,item: Content) {
    screenModel.storeData.saveIconVisibility(item.url)
}
