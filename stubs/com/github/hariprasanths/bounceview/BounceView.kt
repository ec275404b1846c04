// Stand-in for BounceView (com.github.hariprasanths:Bounceview-Android): addAnimTo(Dialog) makes the
// dialog bounce in (scale up with overshoot) each time it is shown.
package com.github.hariprasanths.bounceview

import android.app.Dialog
import android.view.View
import android.view.animation.OvershootInterpolator

object BounceView {
    fun addAnimTo(dialog: Dialog) {
        val decor = dialog.window?.decorView ?: return
        decor.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                v.scaleX = 0.8f
                v.scaleY = 0.8f
                v.animate().scaleX(1f).scaleY(1f).setDuration(250).setInterpolator(OvershootInterpolator()).start()
            }

            override fun onViewDetachedFromWindow(v: View) = v.animate().cancel()
        })
    }
}
