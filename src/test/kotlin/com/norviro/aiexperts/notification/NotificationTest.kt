/*
 * Robolectric tests for opening the home screen with a fromNotification extra that names a model
 * ID. openFromNotification builds HomeActivity with that extra, waits until it starts another
 * activity and returns that intent. The next screen depends on whether the user already has a chat
 * with the model. An existing chat opens the chat screen on that same chat; otherwise the
 * character page opens with a new, empty chat item. The target screens are checked through their
 * static fields currentItem and specialModelResponse.
 */
package com.norviro.aiexperts.notification

import android.app.Application
import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import com.norviro.aiexperts.BackendRule
import com.norviro.aiexperts.activities.HomeActivity
import com.norviro.aiexperts.activities.InChatActivity
import com.norviro.aiexperts.activities.SubsCharacterActivity
import com.norviro.aiexperts.api
import com.norviro.aiexperts.networking.models.FavoriteRequestModel
import com.norviro.aiexperts.start.freshDevice
import com.norviro.aiexperts.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class NotificationTest {
    @get:Rule val backend = BackendRule()
    private val app: Application = ApplicationProvider.getApplicationContext()

    /**
     * Each test starts from a fresh, logged-in device, so no chat exists unless the test starts
     * one.
     */
    @Before
    fun login() = freshDevice(app, loggedIn = true)

    /**
     * Returns the started intent rather than an activity, because the checks read the component
     * name.
     */
    private fun openFromNotification(modelID: String): Intent {
        val intent = Intent(app, HomeActivity::class.java).putExtra("fromNotification", modelID)
        val home = Robolectric.buildActivity(HomeActivity::class.java, intent).setup().get()
        waitUntil { shadowOf(home).peekNextStartedActivity() != null }
        return shadowOf(home).nextStartedActivity
    }

    @Test
    fun aNotificationOfACharacterWithAChatOpensThatChat() {
        // The chat with s1 is started first, so the notification must reuse it: the item's id
        // equals the server's _id.
        val chat = api("POST", "chat/start", FavoriteRequestModel("s1")).asJsonObject
        assertEquals(InChatActivity::class.java.name, openFromNotification("s1").component?.className)
        assertEquals("s1", InChatActivity.currentItem!!.model.id)
        assertEquals(chat["_id"].asString, InChatActivity.currentItem!!.id)
        assertTrue(InChatActivity.chatCreatedAlready)
        assertEquals("Aria Star", InChatActivity.specialModelResponse!!.model.name)
    }

    @Test
    fun aNotificationOfACharacterWithoutAChatOpensItsPageWithANewChat() {
        // No chat with s2 exists, so the item has no messages and carries the model's special flag
        // and its Android store SKU.
        assertEquals(SubsCharacterActivity::class.java.name, openFromNotification("s2").component?.className)
        val item = SubsCharacterActivity.currentItem!!
        assertEquals("s2", item.model.id)
        assertTrue(item.model.isSpecial)
        assertEquals("special_leo_weekly", item.model.sku!!.android)
        assertTrue(item.messages.isEmpty())
        assertEquals("Leo Knight", SubsCharacterActivity.specialModelResponse!!.model.name)
    }
}
