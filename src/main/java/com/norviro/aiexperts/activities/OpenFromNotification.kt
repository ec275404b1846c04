/*
 * Reopens a chat named by the launching intent's fromNotification extra. It fetches the model's
 * special detail and puts it, with the matching chat from Constants.chatList, into
 * InChatActivity's shared static fields. It then dismisses the dialog and starts that activity.
 */
package com.norviro.aiexperts.activities

import android.app.Dialog
import android.content.Intent
import com.norviro.aiexperts.Constants

internal suspend fun HomeActivity.openFromNotification(myDialog: Dialog) {
    // If the extra is absent, Kotlin's nullable toString gives the text "null" as the model ID.
    val modelID = intent.extras?.get("fromNotification").toString()

    viewModel.specialModelDetail(modelID) { item, error ->
        if (item != null) {

            InChatActivity.specialModelResponse = item
            InChatActivity.chatCreatedAlready = true
            // HomeActivity calls this only once the chat list holds a chat with this model.
            InChatActivity.currentItem = Constants.chatList.first { it.model.id == modelID }

            val chatIntent = Intent(this, InChatActivity::class.java)
            myDialog.dismiss()
            startActivity(chatIntent)
        }


    }

}
