package com.norviro.aiexperts

import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import com.norviro.aiexperts.activities.InChatActivity
import com.norviro.aiexperts.activities.SubscriptionActivity
import com.norviro.aiexperts.networking.models.ChatListModelElement
import com.norviro.aiexperts.networking.models.CustomAIModelItem
import com.norviro.aiexperts.networking.models.Message
import com.norviro.aiexperts.networking.models.Model
import com.norviro.aiexperts.networking.models.User

// Helpers that open other screens; both the extension and the plain-function forms are called.

/** Premium users are told they already subscribed; others go to the subscription screen. */
fun Activity.navigateToSubs(user: User, inflater: LayoutInflater) {
    if (user.isPremium) Dialog.alreadySubscribed(inflater, this) {}
    else startActivity(Intent(this, SubscriptionActivity::class.java))
}

@JvmName("navigateToSubsFrom")
fun navigateToSubs(activity: Activity, user: User, inflater: LayoutInflater) =
    activity.navigateToSubs(user, inflater)

/**
 * Opens the chat with a custom AI: the existing [chat] if there is one, otherwise a new chat built from
 * [model] (started by InChatActivity), as ViewPagerFragment does for the experts. Nothing opens without both.
 */
fun Activity.startChat(chat: ChatListModelElement?, model: CustomAIModelItem?) {
    if (chat != null) {
        InChatActivity.currentItem = chat
        InChatActivity.chatCreatedAlready = true
    } else if (model != null) {
        val date = getDate(System.currentTimeMillis(), "yyyy-MM-dd'T'HH:mm:ss.SSS")
        val newChat = ChatListModelElement(
            id = model._id,
            user = Constants.user?._id.orEmpty(),
            model = Model(
                id = model._id, name = model.name, category = model.category?.name, botJob = model.botJob,
                description = model.description, sessionCount = model.sessionCount,
                previewImageLink = model.previewImageLink, profileImage = model.profileImage,
                updatedAt = model.updatedAt, background = model.background, isPremium = model.isPremium,
                suggestion = model.suggestion, content = model.content, voice = null,
                isSpecial = model.isSpecial, sku = model.sku
            ),
            messages = arrayListOf(Message("typing", "", "", date, date)),
            isDeleted = false, createdAt = date, updatedAt = date, unreadCount = 0
        )
        Constants.chatList.add(newChat)
        InChatActivity.currentItem = newChat
        InChatActivity.chatCreatedAlready = false
    } else return
    InChatActivity.specialModelResponse = null
    startActivity(Intent(this, InChatActivity::class.java))
}

@JvmName("startChatFrom")
fun startChat(activity: Activity, chat: ChatListModelElement?, model: CustomAIModelItem?) =
    activity.startChat(chat, model)
