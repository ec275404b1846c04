/*
 * Reads the State on every call, so the latest parameters lambda is used; a null lambda yields an
 * empty ParametersHolder.
 */
package com.norviro.aiexperts.screens

import androidx.compose.runtime.State
import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.emptyParametersHolder

class AlreadyPurchaseScreenModelParameters(private val currentParameters: State<(() -> ParametersHolder)?>) : () -> ParametersHolder {
    override fun invoke(): ParametersHolder {
        return currentParameters.value?.invoke() ?: emptyParametersHolder()
    }
}
