/*
 * Sets up process-wide services when the app starts: Firebase, a Koin dependency graph, Adjust
 * attribution, the AppLovin SDK, and the image loader that Coil uses. onCreate runs first, and it
 * starts Koin before any screen can ask for StoreData, MainRepository or VoyagerScreenModel.
 * Adjust is configured before its lifecycle callbacks are registered, so each resume or pause
 * reaches an SDK that is already set up.
 */
package com.norviro.aiexperts.activities

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import coil.ImageLoader
import coil.ImageLoaderFactory
import coil.disk.DiskCache
import coil.memory.MemoryCache
import coil.request.CachePolicy
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustConfig
import com.google.firebase.FirebaseApp
import com.applovin.sdk.AppLovinMediationProvider
import com.applovin.sdk.AppLovinSdk
import com.applovin.sdk.AppLovinSdkInitializationConfiguration
import com.norviro.aiexperts.helpers.StoreData
import com.norviro.aiexperts.ktornetwork.MainRepository
import com.norviro.aiexperts.viewmodels.VoyagerScreenModel
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module

class GlobalApplication : Application(), ImageLoaderFactory {
    /**
     * Each single is built once, on its first lookup, and then shared. StoreData gets the Context
     * that androidContext registers.
     */
    private val storeDataModule = module {
        single {
            StoreData(get<Context>())
        }
    }

    private val repositoryModule = module {
        single {
            // Each get() is resolved by the type of its parameter from the same graph. Because
            // singles are created lazily, the order of the modules in startKoin does not matter.
            MainRepository.create(get(),get())
        }
    }

    private val mainScreenModule = module {
        single {
            VoyagerScreenModel(get(),get())
        }
    }

    override fun onCreate() {
        super.onCreate()
        // FirebaseInitProvider does this where the manifest's providers run; it is a no-op after it.
        FirebaseApp.initializeApp(this)
        startKoin {
            androidContext(this@GlobalApplication)
            modules(repositoryModule,mainScreenModule,storeDataModule)
        }

        val appToken = "YOUR_ADJUST_APP_TOKEN"
        val environment = AdjustConfig.ENVIRONMENT_PRODUCTION
        // The production environment makes Adjust treat the tracked sessions as live traffic
        // rather than test traffic.
        val config = AdjustConfig(this, appToken, environment)
        Adjust.onCreate(config)
        registerActivityLifecycleCallbacks(AdjustLifecycleCallbacks());

        val initConfig = AppLovinSdkInitializationConfiguration
            .builder(
                "YOUR_APPLOVIN_SDK_KEY",
                this
            ) // Set the mediation provider value to "max" to ensure proper handling of MAX ads
            .setMediationProvider(AppLovinMediationProvider.MAX).build()

        // The completion lambda is empty, so nothing here waits for the SDK to finish
        // initializing.
        AppLovinSdk.getInstance(this).initialize(initConfig) { }
    }
    // Only emulated hosts end the process this way; Koin is stopped so a new start finds no app.
    override fun onTerminate() {
        stopKoin()
        super.onTerminate()
    }

    /**
     * Coil calls this factory to build its shared loader, so every image request in the app uses
     * these caches.
     */
    override fun newImageLoader(): ImageLoader {
        return ImageLoader.Builder(applicationContext)
            .crossfade(true)
            .diskCachePolicy(CachePolicy.ENABLED)
            .diskCache {
                DiskCache.Builder()
                    .directory(applicationContext.filesDir.resolve("image_cache"))
                    .build()
            }
            .memoryCachePolicy(CachePolicy.ENABLED)
            .memoryCache {
                MemoryCache.Builder(applicationContext)
                    .maxSizePercent(0.25)
                    .build()
            }
            .respectCacheHeaders(false)
            .build()
    }

    // Forwards activity resume/pause to Adjust for session tracking
    private class AdjustLifecycleCallbacks : Application.ActivityLifecycleCallbacks {
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        }

        override fun onActivityStarted(activity: Activity) {
        }

        override fun onActivityResumed(activity: Activity) {
            // Paired with onPause below, so Adjust sees a session only while some activity is in
            // the foreground.
            Adjust.onResume()
        }

        override fun onActivityPaused(activity: Activity) {
            Adjust.onPause()
        }

        override fun onActivityStopped(activity: Activity) {
        }

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        }

        override fun onActivityDestroyed(activity: Activity) {
        }
    }
}
