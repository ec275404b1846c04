// Stand-in for the AppLovin SDK (com.applovin:applovin-sdk): initialization needs no network and
// reports completion at once.
package com.applovin.sdk

import android.content.Context

object AppLovinMediationProvider {
    const val MAX = "max"
}

class AppLovinSdkInitializationConfiguration private constructor(val sdkKey: String, val mediationProvider: String?) {

    class Builder internal constructor(private val sdkKey: String) {
        private var mediationProvider: String? = null

        fun setMediationProvider(provider: String): Builder = apply { mediationProvider = provider }

        fun build() = AppLovinSdkInitializationConfiguration(sdkKey, mediationProvider)
    }

    companion object {
        @JvmStatic
        fun builder(sdkKey: String, context: Context) = Builder(sdkKey)
    }
}

class AppLovinSdk private constructor() {
    var configuration: AppLovinSdkInitializationConfiguration? = null
        private set
    val isInitialized get() = configuration != null

    fun interface SdkInitializationListener {
        fun onSdkInitialized(configuration: AppLovinSdkInitializationConfiguration)
    }

    /**
     * Completion is reported inside this call with no network work; the real SDK initializes
     * asynchronously and calls the listener later.
     */
    fun initialize(configuration: AppLovinSdkInitializationConfiguration, listener: SdkInitializationListener) {
        this.configuration = configuration
        listener.onSdkInitialized(configuration)
    }

    companion object {
        private val instance = AppLovinSdk()

        @JvmStatic
        fun getInstance(context: Context) = instance
    }
}
