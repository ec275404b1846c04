// Stand-in for UltimateBarX (com.gitee.zackratos:UltimateBarX): the statusBar{}/navigationBar{} DSL
// over WindowCompat. The window is drawn edge to edge; a bar with fitWindow keeps the content out from
// under it (padding of the content view), colorRes/transparent() set its colour, light gives dark icons.
package com.zackratos.ultimatebarx.ultimatebarx

import android.app.Activity
import android.graphics.Color
import android.view.View
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import java.util.WeakHashMap

class BarConfig internal constructor() {
    var fitWindow = false
    @ColorRes var colorRes = 0
    var light = false
    internal var color: Int? = null

    fun transparent() {
        colorRes = 0
        color = Color.TRANSPARENT
    }

    internal fun resolvedColor(activity: Activity): Int? = if (colorRes != 0) ContextCompat.getColor(activity, colorRes) else color
}

private class Bars(val status: BarConfig = BarConfig(), val navigation: BarConfig = BarConfig())

private val barsOf = WeakHashMap<Activity, Bars>()

@Suppress("DEPRECATION")
fun Activity.statusBar(block: BarConfig.() -> Unit) {
    val config = bars().status.apply(block)
    config.resolvedColor(this)?.let { window.statusBarColor = it }
    WindowCompat.getInsetsController(window, window.decorView).isAppearanceLightStatusBars = config.light
    ViewCompat.requestApplyInsets(window.decorView)
}

@Suppress("DEPRECATION")
fun Activity.navigationBar(block: BarConfig.() -> Unit) {
    val config = bars().navigation.apply(block)
    config.resolvedColor(this)?.let { window.navigationBarColor = it }
    WindowCompat.getInsetsController(window, window.decorView).isAppearanceLightNavigationBars = config.light
    ViewCompat.requestApplyInsets(window.decorView)
}

private fun Activity.bars(): Bars = barsOf.getOrPut(this) {
    Bars().also { bars ->
        WindowCompat.setDecorFitsSystemWindows(window, false)
        ViewCompat.setOnApplyWindowInsetsListener(findViewById<View>(android.R.id.content)!!) { content, insets ->
            val top = if (bars.status.fitWindow) insets.getInsets(WindowInsetsCompat.Type.statusBars()).top else 0
            val bottom = if (bars.navigation.fitWindow) insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom else 0
            content.setPadding(content.paddingLeft, top, content.paddingRight, bottom)
            insets
        }
    }
}
