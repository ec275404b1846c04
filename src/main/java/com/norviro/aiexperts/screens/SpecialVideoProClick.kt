/*
 * Is a function object that logs a special-video-pro click for the current model name. It then
 * starts the promo or the regular subscription through the screen model, whichever the promo flag
 * selects when it runs. Because it holds state references, it reads each value at call time.
 */
package com.norviro.aiexperts.screens

import android.app.Activity

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

import com.norviro.aiexperts.FirebaseEvents
import com.norviro.aiexperts.viewmodels.VoyagerScreenModel

@Suppress("Unused")
internal class SpecialVideoProClick(
    val screenModel: VoyagerScreenModel,
    val activity: Activity,
    val events: MutableState<FirebaseEvents>,
    val modelName: MutableState<String>,
    val isPromoActive: State<Boolean>,
): () -> Unit {
    override fun invoke() {
        events.value.clickedSpecialVideoPro(modelName.value)
        if (!isPromoActive.value) screenModel.subscribe(activity)
        else screenModel.subscribePromo(activity)
    }
}
