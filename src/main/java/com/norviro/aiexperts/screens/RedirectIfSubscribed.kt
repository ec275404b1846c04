/*
 * When the subscribed state is true, marks the stored special-model response as subscribed, passes
 * it to the screen model and pushes AlreadyPurchase.
 */
package com.norviro.aiexperts.screens

import androidx.compose.runtime.State
import cafe.adriel.voyager.navigator.Navigator
import com.norviro.aiexperts.activities.SubsCharacterActivity
import com.norviro.aiexperts.viewmodels.VoyagerScreenModel

internal fun redirectIfSubscribed(
    navigator: Navigator,
    onSubscribed: State<Boolean>,
    screenModel: VoyagerScreenModel
) {
    if (onSubscribed.value) {
        SubsCharacterActivity.specialModelResponse =
            SubsCharacterActivity.specialModelResponse?.copy(isUserSubscribed = true)
        // With no stored response, the screen model is skipped but navigation still happens.
        SubsCharacterActivity.specialModelResponse?.let {
            screenModel.setSpecialmodelRes(it)
        }
        navigator.push(AlreadyPurchase())
    }
}
