/*
 * Signs the device in when the view is created, then lets the explore button move on to
 * HomeActivity. Outside test mode the id field is hidden and a computed identifier goes to
 * checkLogin. A successful result starts login, which stores the returned id, user id and token in
 * Preferences and then loads app config into AppConfig. In test mode the field is shown, and the
 * button signs in with the typed id through enterUserAdmin, stores the same values, and opens
 * HomeActivity only after config arrives. Outside test mode the button opens HomeActivity at once,
 * without waiting for that chain.
 */
package com.norviro.aiexperts.fragments

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.norviro.aiexperts.AppConfig
import com.norviro.aiexperts.Constants
import com.norviro.aiexperts.Preferences
import com.norviro.aiexperts.RemoteConfig
import com.norviro.aiexperts.ViewModelFactory
import com.norviro.aiexperts.activities.HomeActivity
import com.norviro.aiexperts.addSpecialBounce
import com.norviro.aiexperts.databinding.FragmentLoginBinding
import com.norviro.aiexperts.deviceID
import com.norviro.aiexperts.gone
import com.norviro.aiexperts.networking.models.DeviceData
import com.norviro.aiexperts.networking.models.LoginRequest
import com.norviro.aiexperts.retrofit.RetrofitBuilder
import com.norviro.aiexperts.retrofit.Status
import com.norviro.aiexperts.show
import com.norviro.aiexperts.viewmodels.MainViewModel
import com.facebook.CallbackManager
import java.util.Locale
import java.util.UUID
import kotlinx.coroutines.launch

class LoginFragment : Fragment() {
    private var _binding: FragmentLoginBinding? = null
    /**
     * Throws if read before inflation or after onDestroyView has cleared _binding.
     */
    private val binding get() = _binding!!
    lateinit var viewModel: MainViewModel
    /**
     * Receives the activity results that onActivityResult forwards.
     */
    var callbackManager = CallbackManager.Factory.create()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentLoginBinding.inflate(inflater, container, false)
        // The ViewModel is scoped to this fragment and built through a factory that wraps the api
        // service from RetrofitBuilder.
        viewModel =
            ViewModelProvider(
                this,
                ViewModelFactory(
                    RetrofitBuilder(
                        requireContext()
                    ).apiService
                )
            )[MainViewModel::class.java]

        // Set on every view creation, in both modes.
        Constants.freshInstall = true

        if (!Constants.isTestMode) {
            binding.edittext.gone()
            val userID = generateDeviceIdentifier()
            // Each observer is bound to viewLifecycleOwner, so callbacks stop once the view is
            // destroyed; non-success statuses fall through to empty branches.
            viewModel.checkLogin(DeviceData(userID)).observe(viewLifecycleOwner) {
                when (it.status) {
                    Status.SUCCESS -> {
                        // Null data ends handling with no login. True selects the context's
                        // deviceID, and false computes the identifier again.
                        val isConsultAi = it.data ?: return@observe
                        val deviceID = if (isConsultAi) {
                            requireContext().deviceID
                        } else {
                            generateDeviceIdentifier()
                        }
                        // Version, platform and auth key are sent as given. Language is the
                        // two-letter code of the default locale, for example "en".
                        viewModel.login(
                            LoginRequest(
                                device = deviceID,
                                version = 56,
                                platform = "ANDROID",
                                authKey = RemoteConfig.getInstance().authKey(),
                                language = Locale.getDefault().language
                            )
                        ).observe(viewLifecycleOwner) {
                            when (it?.status) {
                                Status.SUCCESS -> {
                                    // Id and user id are stored only when present, and a missing
                                    // value leaves the earlier stored one in place.
                                    it.data?.id?.let { id ->
                                        Preferences.storeId(requireContext(), id)
                                    }

                                    it.data?.userID?.let { id ->
                                        Preferences.storeUserID(requireContext(), id)
                                    }
                                    Preferences.storeKey(requireContext(), it.data?.token.toString())

                                    // Config is requested only after a successful login. Any other
                                    // status leaves AppConfig unchanged.
                                    viewModel.appConfig().observe(viewLifecycleOwner) { res ->
                                        when (res?.status) {
                                            Status.SUCCESS -> {
                                                res.data?.let { configList ->
                                                    AppConfig.appConfigList = configList
                                                }
                                            }

                                            else -> {}
                                        }
                                    }


                                }

                                else -> {}
                            }
                        }


                    }

                    else -> {}
                }
            }

        } else {
            binding.edittext.show()
        }
        binding.explore.addSpecialBounce()
        binding.explore.setOnClickListener {
            if (Constants.isTestMode) {
                // Runs in the fragment's lifecycle scope, so the work is cancelled with the
                // fragment.
                lifecycleScope.launch {
                    val id = binding.edittext.text.toString().trim()
                    // Input is trimmed first, so an id made only of spaces is rejected here as
                    // well.
                    if (id.isEmpty()) {
                        Toast.makeText(requireContext(), "id can't be empty", Toast.LENGTH_SHORT)
                            .show()
                        return@launch
                    }
                    // The callback receives the admin response, and its three values replace
                    // whatever an automatic login stored.
                    viewModel.enterUserAdmin(id) { response ->
                        Preferences.storeId(requireContext(), response.id)
                        Preferences.storeUserID(requireContext(), response.userID)
                        Preferences.storeKey(requireContext(), response.token)

                        // HomeActivity starts only when config succeeds with non-null data.
                        // Otherwise the user stays on this screen.
                        viewModel.appConfig().observe(viewLifecycleOwner) { res ->
                            when (res?.status) {
                                Status.SUCCESS -> {
                                    res?.data?.let {
                                        AppConfig.appConfigList = it
                                        val intent = Intent(requireActivity(), HomeActivity::class.java)
                                        startActivity(intent)
                                    }
                                }

                                else -> {}
                            }
                        }

                    }


                }

            } else {
                val intent = Intent(requireActivity(), HomeActivity::class.java)
                startActivity(intent)
            }
        }


        return binding.root
    }

    /**
     * Builds "35" followed by one digit per Build field, each being the field's length mod 10 (a
     * BOARD of 12 characters gives 2), then appends ANDROID_ID. When a radio version exists, the
     * result is a UUID made from the hash codes of the two strings. Otherwise ANDROID_ID alone is
     * returned. The same device values always give the same result.
     */
    private fun generateDeviceIdentifier(): String {
        var devIdShort =
            "35" + Build.BOARD.length % 10 + Build.BRAND.length % 10 + Build.DEVICE.length % 10 + Build.DISPLAY.length % 10 + Build.HOST.length % 10 + Build.ID.length % 10 + Build.MANUFACTURER.length % 10 + Build.MODEL.length % 10 + Build.PRODUCT.length % 10 + Build.TAGS.length % 10 + Build.TYPE.length % 10 + Build.USER.length % 10
        var serial: String? = null
        devIdShort = devIdShort + Settings.Secure.getString(
            requireActivity().contentResolver,
            Settings.Secure.ANDROID_ID
        )
        serial = Build.getRadioVersion()
        if (serial != null) {
            // Each Int hash code is widened to Long with sign extension, so a negative hash fills
            // the upper 32 bits of its UUID half with ones.
            return UUID(devIdShort.hashCode().toLong(), serial.hashCode().toLong()).toString()
        } else {
            // Without a radio version, fall back to the plain Android ID
            serial =
                Settings.Secure.getString(requireActivity().contentResolver, Settings.Secure.ANDROID_ID)
            return serial!!
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Passes every result on to the callback manager after the default handling.
        callbackManager.onActivityResult(requestCode, resultCode, data)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view references held by the binding, so that views are not kept alive past the
        // view lifecycle.
        _binding = null
    }


}
