/*
 * After a 600 ms suspend delay, shows the chat activity's ready layout.
 */
package com.norviro.aiexperts.activities

import com.norviro.aiexperts.show
import kotlinx.coroutines.delay

suspend fun showReadyLayoutAfterDelay(activity:InChatActivity) {
    delay(600)
    activity.binding.readyLyt.show()
}
