/*
 * Holds the splash screen until the work in RemoteConfig's initiateRemoteConfig callback decides
 * where to go. With a stored key, the view model's appConfig LiveData is observed. On success, the
 * config is saved in AppConfig and HomeActivity opens, with any deep-link model and user ids
 * attached. On error, the splash is dropped and a retry dialog recreates the activity. Without a
 * key, the controller nav host goes to the login fragment. A separate callback flow reports VPN
 * network availability.
 */
package com.norviro.aiexperts.activities

import android.content.Intent
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.net.Uri
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.findNavController

import com.norviro.aiexperts.AppConfig
import com.norviro.aiexperts.Dialog
import com.norviro.aiexperts.Preferences
import com.norviro.aiexperts.R
import com.norviro.aiexperts.RemoteConfig
import com.norviro.aiexperts.ViewModelFactory
import com.norviro.aiexperts.retrofit.RetrofitBuilder
import com.norviro.aiexperts.retrofit.Status
import com.norviro.aiexperts.viewmodels.MainViewModel
import com.zackratos.ultimatebarx.ultimatebarx.navigationBar
import com.zackratos.ultimatebarx.ultimatebarx.statusBar

import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

class InitialActivity : AppCompatActivity() {

    /**
     * The splash condition reads this flag. Each branch that navigates or shows a dialog sets it
     * to true first.
     */
    private var removeSplashScreen = false
    private lateinit var viewModel : MainViewModel
    override fun onCreate(savedInstanceState: Bundle?) {
        // Installed before super.onCreate. The condition is checked again before frames are drawn,
        // so the splash stays up until the flag flips.
        installSplashScreen().setKeepOnScreenCondition { !removeSplashScreen }
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_initial)

        // The factory hands the view model its API service. ViewModelProvider keeps the same
        // instance across configuration changes.
        viewModel = ViewModelProvider(
            this,
            ViewModelFactory(RetrofitBuilder(this).apiService)
        ).get(MainViewModel::class.java)

        navigationBar {
            fitWindow = true
            colorRes = R.color.white
            light = false
        }
        statusBar {
            fitWindow = false
            transparent()
            light = true
        }

        RemoteConfig.getInstance().initiateRemoteConfig {
            // A missing or empty stored key skips the config request and goes to login.
            if(!Preferences.getKey(this).isNullOrEmpty()){
                viewModel.appConfig().observe(this){ response ->
                    if (response != null) {
                        when (response.status) {
                            Status.SUCCESS -> {
                                // HomeActivity starts only on SUCCESS with non-null data. A
                                // failed request takes the splash down and offers to try again.
                                response.data?.let { app ->

                                    AppConfig.setAppConfigList(app)

                                    val data: Uri? = intent.data
                                    if (data == null) {
                                        removeSplashScreen = true
                                        startActivity(Intent(this, HomeActivity::class.java))
                                    } else {
                                        data.queryParameterNames
                                        // The ids are forwarded only when both are present. For
                                        // example, a link with ?model=5&user=7 adds both extras,
                                        // while one with only model opens Home without extras.
                                        val modelID = data.getQueryParameter("model")
                                        val userID = data.getQueryParameter("user")
                                        val homeIntent = Intent(this, HomeActivity::class.java)
                                        if (modelID != null && userID != null) {
                                            homeIntent.putExtra("AppLink_ModelID", modelID)
                                            homeIntent.putExtra("AppLink_UserID", userID)
                                        }
                                        removeSplashScreen = true
                                        startActivity(homeIntent)
                                    }
                                }
                            }

                            Status.ERROR -> {
                                removeSplashScreen = true
                                // recreate() runs onCreate again, so the splash, remote config and
                                // request all start over.
                                Dialog.universal(layoutInflater, this, getString(R.string.noConnection), getString(R.string.tryagain)) { recreate() }
                            }

                            else -> {}
                        }
                    }
                }
            }
            else {
                removeSplashScreen = true
                // If the first navigate throws, the same call is tried once more. A second failure
                // is ignored.
                @Suppress("TooGenericExceptionCaught")
                try {
                    findNavController(R.id.controller).navigate(R.id.loginFragment2)
                } catch (_:Exception){
                    try {
                        findNavController(R.id.controller).navigate(R.id.loginFragment2)
                    } catch (_:Exception){}
                }
            }
        }

        val myIntent = intent

        val action = myIntent.action

        val uri: Uri? = myIntent.data

    }

    // Back navigation is ignored on this screen
    override fun onBackPressed() {

    }

    /**
     * Emits true when a VPN-transport network becomes available and false when one is lost. The
     * callback is registered when collection starts and unregistered when it is cancelled.
     */
    val isVpnActiveFlow: Flow<Boolean> = callbackFlow {
        val connectivityManager =
            getSystemService(CONNECTIVITY_SERVICE) as? ConnectivityManager

        // Closing with an exception ends collection instead of leaving collectors waiting.
        if (connectivityManager == null) {
            channel.close(IllegalStateException("connectivity manager is null"))
            return@callbackFlow
        }

        val callback = object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) {
                // trySend is used because the callback runs outside a coroutine and cannot
                // suspend.
                channel.trySend(true)
            }

            override fun onLost(network: Network) {
                channel.trySend(false)
            }
        }

        val networkRequest = NetworkRequest.Builder()
            .addTransportType(NetworkCapabilities.TRANSPORT_VPN)
            .removeCapability(NetworkCapabilities.NET_CAPABILITY_NOT_VPN) // make sure it is VPN
            .build()

        connectivityManager.registerNetworkCallback(networkRequest, callback)

        awaitClose {
            connectivityManager.unregisterNetworkCallback(callback)
        }
    }
}
