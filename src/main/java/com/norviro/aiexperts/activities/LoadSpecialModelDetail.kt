/*
 * Asks the view model for a special model's detail. When an item comes back, it opens that model's
 * chat in the activity's lifecycle scope. Errors are ignored.
 */
package com.norviro.aiexperts.activities

import android.app.Dialog
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

internal suspend fun HomeActivity.loadSpecialModelDetail(modelID: String, myDialog: Dialog) {
    viewModel.specialModelDetail(modelID) { item, error ->
        if (item != null) {
            lifecycleScope.launch {

                openSpecialChat(modelID, myDialog, item)
            }


        }
    }
}
