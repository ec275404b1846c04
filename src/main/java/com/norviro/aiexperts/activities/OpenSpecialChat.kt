/*
 * Opens SubsCharacterActivity for a special model. It first asks the view model for chats with
 * that model. On a returned chat it logs an analytics event and hands over the special detail plus
 * the matching local chat, if any. On an error it observes the AI model list instead, builds a
 * fresh special chat element from the listed model with the same ID, and hands that over. Either
 * way the dialog is dismissed before the screen starts.
 */
package com.norviro.aiexperts.activities

import android.app.Dialog
import android.content.Intent
import android.util.Log
import com.norviro.aiexperts.Constants
import com.norviro.aiexperts.FirebaseEvents
import com.norviro.aiexperts.ktornetwork.models.SpecialModelResponse
import com.norviro.aiexperts.networking.models.ChatListModelElement
import com.norviro.aiexperts.networking.models.ChatRequestModel
import com.norviro.aiexperts.networking.models.Model
import com.norviro.aiexperts.retrofit.Status

internal suspend fun HomeActivity.openSpecialChat(
    modelID: String, myDialog: Dialog,
    specialModelRes: SpecialModelResponse
) {

    val chatRequestModel = ChatRequestModel(
        model = modelID
    )

    viewModel.getChatsByModel(
        chatRequestModel
    ) { item, error ->

        if (item != null) {
            val model = item.model
            // existingChat is the first local chat whose model ID matches the returned model, or
            // null when Constants.chatList has none.
            val filterList = Constants.chatList.filter { it.model.id == model.id }
            val existingChat = filterList.firstOrNull()
            // Trims the name, then replaces each space with an underscore for the analytics name,
            // e.g. " Dream Guide " becomes "Dream_Guide".
            val filteredName = model.name.trim().replace(" ", "_")

            myDialog.dismiss()

            FirebaseEvents(this).clickedSpecial(name = filteredName)

            // These static fields are set before startActivity so that SubsCharacterActivity can
            // read them once it is created.
            SubsCharacterActivity.specialModelResponse = specialModelRes
            SubsCharacterActivity.currentItem = existingChat
            startActivity(
                Intent(
                    this, SubsCharacterActivity::class.java
                )
            )
        }

        if (error != null) {
            // No existing chat: build a fresh chat element from the model list
            val aiModelListResponse =
                viewModel.aiModelList(
                    includeExtra = false
                )
            aiModelListResponse.observe(this) { it1 ->
                if (it1.status == Status.SUCCESS) {
                    // A null data payload ends the block without dismissing the dialog.
                    val items = it1.data ?: return@observe

                    // When no listed model has modelID, the dialog closes and nothing starts.
                    val listedModel = items.firstOrNull { it2 ->
                        it2.id == modelID
                    } ?: return@observe myDialog.dismiss()

                    val filteredName = listedModel.name.trim().replace(" ", "_")
                    FirebaseEvents(this).clickChatStart(filteredName)

                    // Copies the listed model field by field, reducing its category to the
                    // category name, marking it special and taking sku from the special detail
                    // response.
                    val specialModel = Model(
                        listedModel.id,
                        listedModel.name,
                        listedModel.category.name,
                        listedModel.botJob,
                        listedModel.description,
                        listedModel.sessionCount,
                        listedModel.previewImageLink,
                        listedModel.profileImage,
                        listedModel.updatedAt,
                        listedModel.background,
                        listedModel.isPremium,
                        listedModel.suggestion,
                        listedModel.content,
                        listedModel.voice,
                        isSpecial = true,
                        sku = specialModelRes.model.sku
                    )


                    // The new chat element reuses the model ID as its own ID and starts with an
                    // empty message list. It takes an empty user ID when Constants holds no user.
                    val item = ChatListModelElement(
                        id = listedModel.id,
                        user = Constants.user?._id.orEmpty(),
                        model = specialModel,
                        messages = ArrayList(),
                        false,
                        "yyyy-MM-dd'T'HH:mm:ss.SSS",
                        "yyyy-MM-dd'T'HH:mm:ss.SSS",
                        0L
                    )

                    myDialog.dismiss()

                    FirebaseEvents(this).clickedSpecial(name = filteredName)

                    SubsCharacterActivity.specialModelResponse = specialModelRes
                    SubsCharacterActivity.currentItem = item
                    Log.i(
                        "OpenSpecialChat",
                        "onCreate2: " + SubsCharacterActivity.currentItem?.model.toString()
                    )
                    startActivity(
                        Intent(
                            this, SubsCharacterActivity::class.java
                        )
                    )
                }


            }

        }
    }
}
