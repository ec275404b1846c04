/*
 * Builds the settings screen: it creates a MainViewModel around a Retrofit service and wires
 * listeners for purchases, rating, sharing, terms and policy, contact, copying the user ID and
 * rewarded ads. Credits and premium state are read from the shared Constants.user when the view is
 * created. onResume replaces that user with a fresh getUserData result, and a successful reward
 * replaces it again. The binding lives only between onCreateView and onDestroyView, and every
 * observer uses viewLifecycleOwner so it stops with the view. Toggling the language switch runs
 * updateLanguage, then categories, then aiModelList, each only after the previous one succeeds,
 * and ends by navigating home.
 */
package com.norviro.aiexperts.fragments

import android.content.ActivityNotFoundException
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.norviro.aiexperts.AppConfig
import com.norviro.aiexperts.ApplovinManagerAds
import com.norviro.aiexperts.Constants
import com.norviro.aiexperts.Dialog
import com.norviro.aiexperts.FirebaseEvents
import com.norviro.aiexperts.Preferences
import com.norviro.aiexperts.R
import com.norviro.aiexperts.ViewModelFactory
import com.norviro.aiexperts.activities.HomeActivity
import com.norviro.aiexperts.databinding.FragmentSettingsBinding
import com.norviro.aiexperts.gone
import com.norviro.aiexperts.isInternetAvailable
import com.norviro.aiexperts.isVpnActive
import com.norviro.aiexperts.navigateToSubs
import com.norviro.aiexperts.networking.ApiEndpoints
import com.norviro.aiexperts.networking.models.CategoryItem
import com.norviro.aiexperts.networking.models.RewardedResponse
import com.norviro.aiexperts.networking.models.StatusReq
import com.norviro.aiexperts.networking.models.User
import com.norviro.aiexperts.retrofit.RetrofitBuilder
import com.norviro.aiexperts.retrofit.Status
import com.norviro.aiexperts.sendMail
import com.norviro.aiexperts.setMarginTop
import com.norviro.aiexperts.show
import com.norviro.aiexperts.toLocalNumber
import com.norviro.aiexperts.viewmodels.MainViewModel
import com.safedk.android.utils.Logger
import kotlinx.coroutines.launch
import java.util.Locale

class SettingsFragment : Fragment() {

    /**
     * Nullable backing field, cleared in onDestroyView; the binding getter below throws if a
     * callback touches it after that.
     */
    private var _binding: FragmentSettingsBinding? = null
    private val binding get() = _binding!!
    /**
     * Assigned in onCreateView; onResume depends on it, which works because the fragment lifecycle
     * runs onCreateView before onResume.
     */
    lateinit var viewModel: MainViewModel
    lateinit var firebaseEvents: FirebaseEvents
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentSettingsBinding.inflate(inflater, container, false)
        firebaseEvents = FirebaseEvents(this.requireContext())
        // Converts 26.4 dp to pixels and truncates: at density 2.0 this is 52.8, which becomes 52.
        binding.myContent.setMarginTop((resources.displayMetrics.density * 26.400000000000002).toInt())


        val apiService: ApiEndpoints = RetrofitBuilder(requireContext()).apiService
        val viewModelFactory = ViewModelFactory(apiService)
        // The provider is scoped to this fragment, so it returns the instance already stored for
        // it or asks viewModelFactory to build one.
        viewModel = ViewModelProvider(this, viewModelFactory)[MainViewModel::class.java]



        binding.creditsLyt.setOnClickListener {
            firebaseEvents.navigateInAppPurchaseFromSettings()
            // When Constants.user is still null the tap does nothing, since navigateToSubs needs
            // the user.
            Constants.user?.let {
                requireActivity().navigateToSubs(
                    it, layoutInflater
                )
            }
        }

        // Connectivity is checked once, when the view is created; the empty callback means
        // confirming the dialog triggers nothing further here.
        if (!requireActivity().isInternetAvailable()) {
            Dialog.universal(layoutInflater,requireActivity(),
                (getString(R.string.noConnection)),
                (getString(R.string.okay))) {

            }
        }

        binding.proLyt.setOnClickListener {
            Constants.user?.let {
                requireActivity().navigateToSubs(
                    it, layoutInflater
                )
            }
        }



        // Only shows one of the two layouts and never hides the other; onResume later sets all
        // three visibilities explicitly.
        if (Constants.user != null) {
            Constants.user?.let { user ->
                binding.credits.text = getString(
                    R.string.setting9, (user.limits.message.toString()).toLocalNumber()
                )
                if (user.isPremium) {
                    binding.proLyt.show()
                } else {
                    binding.creditsLyt.show()
                }
            }
        }


            binding.debugger.setOnClickListener {}


        binding.debugger.gone()

        binding.rateLyt.setOnClickListener {
            firebaseEvents.rateUs()
            // The market scheme targets an installed store app. NO_HISTORY keeps it off the back
            // stack once left, and MULTIPLE_TASK with NEW_DOCUMENT opens it as a separate task.
            val uri =
                Uri.parse("market://details?id=" + requireActivity().packageName)
            val goToMarket = Intent(Intent.ACTION_VIEW, uri)
            goToMarket.addFlags(
                Intent.FLAG_ACTIVITY_NO_HISTORY or
                        Intent.FLAG_ACTIVITY_MULTIPLE_TASK or
                        Intent.FLAG_ACTIVITY_NEW_DOCUMENT
            )
            // If no app handles the market URI, startActivity throws ActivityNotFoundException and
            // the same listing is opened through its web URL instead.
            try {
                safedkStartActivity(this, goToMarket)
            } catch (e: ActivityNotFoundException) {
                safedkStartActivity(
                    this,
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("http://play.google.com/store/apps/details?id=com.norviro.aiexperts")
                    )
                )
            }
        }
        binding.adminUserId.setOnClickListener {
            // The entered ID is passed to enterUserAdmin inside lifecycleScope, and its result
            // callback ignores the value.
            Dialog.enterUserDialog(layoutInflater,requireActivity()) { userID ->
                lifecycleScope.launch {
                    viewModel.enterUserAdmin(userID) { _ ->

                    }
                }
            }
        }

        //language change
        val language = Locale.getDefault().language
        // Matches any language code containing "ar"; for every other locale the switch row is
        // hidden.
        if (language.contains("ar")) {
            binding.changeLocal.show()
            val user = Constants.user
            // Set before the listener is attached, so restoring the saved state does not send a
            // request.
            binding.switchLocal.isChecked = user?.language == "ar"
            binding.switchLocal.setOnCheckedChangeListener { _, isChecked ->
                viewModel.updateLanguage(StatusReq(language = !isChecked)).observe(viewLifecycleOwner) {
                    if (it.status == Status.SUCCESS) {

                        viewModel.categories().observe(viewLifecycleOwner) {
                            if (it.status == Status.SUCCESS) {
                                it.data?.let { categories ->
                                    Constants.allCategories = categories
                                    Constants.allCategories.add(
                                        CategoryItem(
                                            "id", getString(R.string.all), true, "", "", 0L
                                        )
                                    )


                                    // Sorting is skipped when only the appended entry exists.
                                    // Otherwise sortBy moves each entry to its place by index, and
                                    // its stable order keeps equal indices in their received
                                    // order.
                                    if (Constants.allCategories.size > 1) {
                                        Constants.allCategories.sortBy { category -> category.index }
                                    }

                                }

                                // Runs only after categories succeeded and receives the current
                                // VPN state. On success it stores the models and calls
                                // navigateHome, which needs the host activity to be a
                                // HomeActivity.
                                viewModel.aiModelList(requireContext().isVpnActive()).observe(viewLifecycleOwner) {

                                    if (it.status == Status.SUCCESS) {
                                        it.data?.let { models ->
                                            Constants.aiModels = models
                                            (activity as HomeActivity).navigateHome()

                                        }
                                    }
                                }
                            }
                        }



                    }
                }
            }
        } else {
            binding.changeLocal.gone()
        }
        //language change

        binding.shareLyt.setOnClickListener {
            firebaseEvents.shareUs()
            val sharingIntent = Intent(Intent.ACTION_SEND)
            sharingIntent.type = "text/plain"
            // The message is the downloadAI string with the store web link appended, offered
            // through a system chooser.
            val body =
                getString(R.string.downloadAI) + "http://play.google.com/store/apps/details?id=com.norviro.aiexperts"
            sharingIntent.putExtra(Intent.EXTRA_TEXT, body)
            safedkStartActivity(
                this,
                Intent.createChooser(sharingIntent, "Share Via")
            )
        }
        binding.termsLyt.setOnClickListener {
            firebaseEvents.termsofuse()
            // Shared state read by TermsFragment. It must be set before navigating, because the
            // same destination shows terms (true) or the policy (false, below).
            TermsFragment.setTerms(true)
            findNavController().navigate(R.id.termsFragment)
        }

        if (Constants.user != null && Constants.user?.isPremium == true) {
            binding.watchAds.gone()
        } else {
            binding.watchAds.show()
        }

        // When AppConfig has no entries the label keeps its layout text instead of the reward
        // amount.
        if (!AppConfig.isAppConfigListEmpty()) {
            binding.creditText.text = getString(
                R.string.freeCredit,
                (AppConfig.rewardClaim()).toString().toLocalNumber()
            )
        }
        binding.watchAds.setOnClickListener {
            Constants.user?.let {
                // A user with no rewarded views left gets noRewardDialog, and no ad is requested.
                if (it.rewardedCount > 0) {
                    // The reward handler is registered before showRewarded is called, so it
                    // already exists when the ad grants the reward.
                    ApplovinManagerAds.createRewardedAd(requireActivity(), onUserRewarded = {
                        viewModel.rewardUser().observe(viewLifecycleOwner) {
                            if (it.status == Status.SUCCESS) {

                                // The user returned by the reward request replaces the shared
                                // user, so later screens see the new credit count.
                                Constants.user = (it.data as RewardedResponse?)?.user
                                // After refreshing the credit text, sets timeMillisRewarded to now
                                // plus AppConfig.period() seconds in milliseconds; a period of 60
                                // puts it 60000 ms ahead.
                                binding.credits.text = getString(
                                    R.string.setting9,
                                    Constants.user?.limits?.message.toString().toLocalNumber()
                                )
                                (AppConfig.period()).let { it1 ->
                                    Constants.timeMillisRewarded =
                                        System.currentTimeMillis() + it1 * 1000
                                }
                                if (!AppConfig.isAppConfigListEmpty()) {
                                    Dialog.universal(layoutInflater,requireActivity(),
                                        (getString(
                                            R.string.addedAccount, (AppConfig.rewardClaim()).toString().toLocalNumber()
                                        )),
                                        (getString(R.string.okay))) {

                                    }
                                }
                            }
                        }
                    })
                    ApplovinManagerAds.showRewarded()
                } else {
                    Dialog.noRewardDialog(layoutInflater,requireActivity())
                }
            }

        }


        // Shows the locally stored ID, which is the same value the copy button puts on the
        // clipboard.
        binding.userID.text = Preferences.getUserID(this.requireContext())
        binding.copy.setOnClickListener {
            // The !! throws if the clipboard service cannot be obtained.
            val clipboard =
                ContextCompat.getSystemService(
                    this.requireContext(),
                    ClipboardManager::class.java
                )!!
            val clip: ClipData =
                ClipData.newPlainText(
                    getString(R.string.copied),
                    Preferences.getUserID(this.requireContext())
                )
            clipboard.setPrimaryClip(clip)
            Toast.makeText(requireActivity(), getString(R.string.copiedUserID), Toast.LENGTH_SHORT)
                .show()
        }
        binding.navigatePack.setOnClickListener {
            firebaseEvents.navigateInAppPurchaseFromSettings()
            Constants.user?.let {
                requireActivity().navigateToSubs(
                    it, layoutInflater
                )
            }
        }

        binding.policyLyt.setOnClickListener {
            firebaseEvents.privacyPolicy()
            TermsFragment.setTerms(false)
            findNavController().navigate(R.id.termsFragment)
        }
        binding.contactLyt.setOnClickListener {
            firebaseEvents.contactUs()
            // The user's ID goes in as the message body, or an empty string when no user is
            // loaded; when the fragment is detached, context is null and nothing is sent.
            context?.sendMail(
                recipients = arrayOf("support@mail.example"),
                subject = "About Chatty",
                message = Constants.user?.userId ?:""
            )
        }
        return binding.root
    }

    /**
     * ACTION_SENDTO with a bare mailto URI targets email apps. Recipients and subject are passed
     * as extras rather than in the URI.
     */
    private fun composeEmail(addresses: Array<String>, subject: String) {
        val intent = Intent(Intent.ACTION_SENDTO).apply {
            data = Uri.parse("mailto:") // Only email apps should handle this
            putExtra(Intent.EXTRA_EMAIL, addresses)
            putExtra(Intent.EXTRA_SUBJECT, subject)
        }
        safedkStartActivity(this, intent)
    }

    override fun onResume() {
        super.onResume()
        // Fetches the user every time the screen resumes, so credits and premium state reflect
        // purchases made elsewhere.
        viewModel.getUserData().observe(viewLifecycleOwner) { data ->
            if (data.status == Status.SUCCESS) {
                val userData = (data.data as User?)
                userData?.let { user ->
                    binding.credits.text = getString(
                        R.string.setting9, (user.limits.message.toString()).toLocalNumber()
                    )
                    if (user.isPremium) {
                        binding.proLyt.show()
                        binding.watchAds.gone()
                        binding.creditsLyt.gone()
                    } else {
                        binding.proLyt.gone()
                        binding.creditsLyt.show()
                        binding.watchAds.show()
                    }
                    // Stored after the UI update, so other screens reading Constants.user see the
                    // fresh copy.
                    Constants.user = user
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view references so the destroyed view hierarchy is not held while the fragment
        // instance lives on.
        _binding = null
    }

    /**
     * Listeners pass the fragment in explicitly because this function has no instance of its own.
     */
    companion object {
        // Logs the call for SafeDK, then starts the given intent if there is one.
        @JvmStatic
        fun safedkStartActivity(
            fragment: SettingsFragment,
            intent: Intent?
        ) {
            Logger.d("SafeDK-Special|SafeDK: Call> Lcom/norviro/aiexperts/fragments/SettingsFragment;->startActivity(Landroid/content/Intent;)V")
            if (intent == null) {
                return
            }
            // Throws if the fragment is not attached. An ActivityNotFoundException reaches the
            // caller, and the rate handler depends on that to fall back to the web link.
            fragment.startActivity(intent)
        }
    }
}
