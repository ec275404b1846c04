/*
 * Supplies Koin parameters from the current factory held in a Compose state, falling back to an
 * empty holder when the factory or its result is null.
 */
package com.norviro.aiexperts.screens

import androidx.compose.runtime.State
import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.emptyParametersHolder

internal class ScreenModelParametersProvider(private val currentParameters: State<(() -> ParametersHolder?)?>) :
     () -> ParametersHolder {
    override fun invoke(): ParametersHolder {
        return currentParameters.value?.invoke() ?: emptyParametersHolder()
    }
}
