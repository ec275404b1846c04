package com.norviro.aiexperts.activities

import android.app.Dialog
import android.content.Intent

internal suspend fun HomeActivity.openFromNotification(myDialog: Dialog) {
    // A missing extra becomes the string "null" and is sent as the model ID.
    val fromNotification = intent.extras?.get("fromNotification").toString()

    viewModel.specialModelDetail(fromNotification) { item, error ->
        if (item != null) {

            // Static fields, set before startActivity, hand the model to InChatActivity.
            InChatActivity.specialModelResponse = item
            InChatActivity.chatCreatedAlready = true

            val intent2 = Intent(this, InChatActivity::class.java)
            myDialog.dismiss()
            startActivity(intent2)
        }


    }

}
