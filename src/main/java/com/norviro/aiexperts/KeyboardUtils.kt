/*
 * Turns the keyboard's inset into open and close callbacks. The inset is checked on every global
 * layout of the activity's content view, and only changes of state are passed on.
 */
package com.norviro.aiexperts

import android.app.Activity
import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

object KeyboardUtils {
    interface SoftKeyboardToggleListener {
        fun onToggleSoftKeyboard(isVisible: Boolean)
    }

    /** Calls [listener] each time the soft keyboard of [activity] opens or closes. */
    fun addKeyboardToggleListener(activity: Activity, listener: SoftKeyboardToggleListener) {
        val content = activity.findViewById<View>(android.R.id.content)
        // Starts as closed, so a keyboard already open at the first layout is reported as opened;
        // null root insets count as closed.
        var wasVisible = false
        content.viewTreeObserver.addOnGlobalLayoutListener {
            val visible = ViewCompat.getRootWindowInsets(content)?.isVisible(WindowInsetsCompat.Type.ime()) == true
            if (visible != wasVisible) {
                wasVisible = visible
                listener.onToggleSoftKeyboard(visible)
            }
        }
    }
}
