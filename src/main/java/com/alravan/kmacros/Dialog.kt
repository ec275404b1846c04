/*
 * Gives a dialog window a two-layer background: an empty transparent drawable, plus a solid
 * rectangle of the given color whose top is inset by the display height in pixels.
 */
package com.alravan.kmacros

import android.app.Dialog
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.util.DisplayMetrics

fun Dialog.setNavigationBarColor(color: Int) {
    // With no window, the call does nothing.
    window?.let { window ->
        val displayMetrics = DisplayMetrics()
        // Fills displayMetrics so heightPixels is known before the inset is set.
        with(window.windowManager) { defaultDisplay.getMetrics(displayMetrics) }
        val transparentLayer = GradientDrawable()
        val colorLayer = GradientDrawable().also {
            it.shape = GradientDrawable.RECTANGLE
            it.setColor(color)
        }
        val backgroundDrawable = LayerDrawable(arrayOf<Drawable>(transparentLayer, colorLayer))
        val screenHeight = displayMetrics.heightPixels
        // Push the colored layer down so only the area below the screen height is tinted
        backgroundDrawable.setLayerInsetTop(1, screenHeight)
        window.setBackgroundDrawable(backgroundDrawable)
    }
}
