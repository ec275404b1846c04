/*
 * Shows a category tab strip in which each tab swaps a ViewPagerFragment page into extractArea,
 * along with a credits or pro badge and a promo countdown banner. onViewCreated builds the view
 * model, fills the badge from the cached Constants.user, and collects HomeActivity.isListLoaded
 * through AiExpertFragmentCollector. onResume observes userData, stores the result in
 * Constants.user, and for non-premium users starts the promo countdown unless the selected
 * category is a "special" one. fetchUI builds the tabs, and its listener repeats the same promo
 * logic on each selection. countDownTimerPromo is shared by both paths and is cancelled before
 * each replacement and in onDestroyView.
 */
package com.norviro.aiexperts.fragments

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.norviro.aiexperts.AppConfig
import com.norviro.aiexperts.Constants
import com.norviro.aiexperts.Dialog
import com.norviro.aiexperts.FirebaseEvents
import com.norviro.aiexperts.R
import com.norviro.aiexperts.ViewModelFactory
import com.norviro.aiexperts.activities.HomeActivity
import com.norviro.aiexperts.databinding.FragmentAiExpertBinding
import com.norviro.aiexperts.gone
import com.norviro.aiexperts.isInternetAvailable
import com.norviro.aiexperts.navigateToSubs
import com.norviro.aiexperts.retrofit.RetrofitBuilder
import com.norviro.aiexperts.retrofit.Status
import com.norviro.aiexperts.setMarginTop
import com.norviro.aiexperts.show
import com.norviro.aiexperts.toLocalNumber
import com.norviro.aiexperts.viewmodels.MainViewModel
import com.google.android.material.tabs.TabLayout
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * The view is reached through a nullable binding, so timer ticks and listener callbacks that fire
 * after onDestroyView find null and do nothing.
 */
class AiExpertFragment : Fragment() {
    /**
     * Assigned in onViewCreated; onResume reads it, and that call comes later in the fragment
     * lifecycle.
     */
    lateinit var viewModel: MainViewModel
    /**
     * Set in onCreateView and cleared in onDestroyView, so every view access uses ?. and does
     * nothing once the view is gone.
     */
    var binding: FragmentAiExpertBinding? = null
    /**
     * Holds at most one live countdown: each path cancels the old timer before assigning a new
     * one, and onFinish resets the field to null.
     */
    private var countDownTimerPromo: CountDownTimer? = null
    /**
     * True between onResume and onPause, and false after a pause.
     */
    var isFragmentLive = true
    /**
     * Private, so only the success branch in onResume writes it, setting it to true once a user
     * has loaded.
     */
    private val isUserLoaded = MutableStateFlow(false)
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToParent is false because the fragment manager attaches the returned root itself.
        binding = FragmentAiExpertBinding.inflate(
            inflater,
            container,
            false
        )

        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding?.myContent?.let {
            // The density multiplier turns 26.4 dp into pixels, truncated by toInt; at density 2.0
            // this gives 52.8, so the margin is 52 px.
            it.setMarginTop((resources.displayMetrics.density * 26.400000000000002).toInt())
        }
        // The factory supplies the Retrofit apiService; a provider scoped to this fragment returns
        // the same MainViewModel for this owner.
        viewModel =
            ViewModelProvider(
                this, ViewModelFactory(
                    RetrofitBuilder(requireContext()).apiService
                )
            ).get(MainViewModel::class.java)
        // INVISIBLE rather than gone, so the compose view keeps its space in the layout.
        binding?.composeView?.visibility = View.INVISIBLE
        // Uses the user cached by an earlier load so the badge appears before the network refresh;
        // if it is null, neither badge shows until onResume succeeds.
        Constants.user?.let {
            binding?.credits?.text = getString(R.string.setting9).format(it.limits.message.toString().toLocalNumber())
            if (it.isPremium) {
                binding?.proLyt?.show()
            } else {
                binding?.creditsLyt?.show()
            }
        }
        // Both badges open the subscription screen, but only a tap on the credits badge logs the
        // in-app purchase event first.
        binding?.creditsLyt?.setOnClickListener {
            FirebaseEvents(requireContext()).navigateInAppPurchaseFromMain()
            Constants.user?.let { user -> requireActivity().navigateToSubs(user, layoutInflater) }
        }
        binding?.proLyt?.setOnClickListener {
            Constants.user?.let { user -> requireActivity().navigateToSubs(user, layoutInflater) }
        }

        // The dialog only informs the user; its callback is empty and setup continues offline.
        if (!requireActivity().isInternetAvailable()) {
            Dialog.universal(
                layoutInflater,
                requireActivity(),
                getString(R.string.noConnection), getString(R.string.okay)
            ) {
            }
        }
        // Build the category tabs once the home screen has loaded its lists
        viewLifecycleOwner.lifecycleScope.launch {
            (activity as HomeActivity).isListLoaded.collect(AiExpertFragmentCollector(this@AiExpertFragment))
        }

    }

    override fun onResume() {
        super.onResume()
        isFragmentLive = true
        // userData makes a fresh request on each read, so every resume refreshes the user once.
        viewModel.userData.observe(viewLifecycleOwner) { conclude ->

            when (conclude.status) {
                // SUCCESS with null data changes nothing; otherwise the user is cached globally
                // and the badge and banner are rebuilt from it.
                Status.SUCCESS -> {
                    conclude.data?.let { it ->
                        Constants.user = it
                        isUserLoaded.update { true }

                        binding?.credits?.text = getString(R.string.setting9).format(it.limits.message.toString().toLocalNumber())
                        // Premium users never see the banner, and non-premium users start with it
                        // hidden until the checks below show it.
                        if (it.isPremium) {
                            binding?.proLyt?.show()
                            binding?.creditsLyt?.gone()
                            binding?.timerLayout?.gone()
                        } else {
                            binding?.proLyt?.gone()
                            binding?.creditsLyt?.show()
                            binding?.timerLayout?.gone()
                            binding?.tabLayout?.let { tabLayout ->
                                val selectedTabPosition = tabLayout.selectedTabPosition
                                // With no categories loaded, the banner stays hidden from the line
                                // above.
                                if (Constants.allCategories.isNotEmpty()) {
                                    // selectedTabPosition is -1 until fetchUI has added the tabs.
                                    if (Constants.allCategories.getOrNull(selectedTabPosition)?.name?.contains("special", true) == true
                                    )
                                        binding?.timerLayout?.gone()
                                    else {
                                        // A null promo hides the banner; otherwise the timestamp
                                        // is parsed with milliseconds and compared to now.
                                        if (it.promo != null) {
                                            val simpleDateFormat =
                                                SimpleDateFormat(
                                                    "yyyy-MM-dd'T'HH:mm:ss.SSS",
                                                    Locale.getDefault()
                                                )
                                            // The promo string is read as UTC, not in the device's
                                            // zone.
                                            simpleDateFormat.timeZone = TimeZone.getTimeZone("UTC")
                                            val date = simpleDateFormat.parse(it.promo)

                                            val currentDate = Date()
                                            val diff = date.time - currentDate.time

                                            // A promo 90 minutes ahead gives diff 5400000 and
                                            // shows the banner; a past or current promo leaves it
                                            // hidden.
                                            if (diff > 0) {

                                                binding?.timerLayout?.show()
                                                // Slides the banner back to its untranslated
                                                // position over 800 ms.
                                                binding?.timerLayout?.animate()?.translationX(0f)
                                                    ?.setDuration(
                                                        800L
                                                    )
                                                    ?.let { animator ->
                                                        animator.start()
                                                    }

                                                // The duration is recomputed from a fresh Date
                                                // rather than reusing diff, so it reflects the time
                                                // spent on the animation setup. The earlier timer is
                                                // cancelled, so only one writes to the text view.
                                                countDownTimerPromo?.cancel()
                                                countDownTimerPromo = object :
                                                    CountDownTimer(
                                                        date.time - Date().time,
                                                        1000
                                                    ) {
                                                    @SuppressLint("SetTextI18n")
                                                    override fun onTick(millisecondsUntilDone: Long) {
                                                        // Hours are not wrapped at 24, so 5400000 ms prints
                                                        // 01 h : 30 m : 00 s, and 90000000 ms prints 25 h.
                                                        binding?.timerText?.text =
                                                            String.format(
                                                                "%02d h : %02d m : %02d s",
                                                                millisecondsUntilDone / 3600000,
                                                                millisecondsUntilDone % 3600000 / 60000,
                                                                millisecondsUntilDone % 60000 / 1000
                                                            )
                                                    }

                                                    // The nullable cast lets this run after the fragment
                                                    // has left its activity, in which case promoEnd is
                                                    // skipped.
                                                    override fun onFinish() {
                                                        (activity as HomeActivity?)?.promoEnd()
                                                        countDownTimerPromo = null
                                                    }
                                                }
                                                countDownTimerPromo?.start()
                                                // Tapping the running banner opens the subscription
                                                // flow for the cached user.
                                                binding?.timerLayout?.setOnClickListener {
                                                    Constants.user?.let { user ->
                                                        requireActivity().navigateToSubs(
                                                            user,
                                                            layoutInflater
                                                        )
                                                    }
                                                }
                                            }
                                        } else {
                                            binding?.timerLayout?.gone()
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

                // Errors leave the badge and banner as they were last drawn.
                Status.ERROR -> {
                }

                else -> {}
            }
        }
    }

    /**
     * Pausing does not stop the countdown; only onDestroyView cancels it.
     */
    override fun onPause() {
        super.onPause()
        isFragmentLive = false
    }

    /**
     * Adds one tab per entry in Constants.allCategories on each call and attaches a new selection
     * listener each time.
     */
    fun fetchUI() {
        // When no tab exists yet and there are no AI models, page 0 is placed before any tabs are
        // added.
        if (binding?.tabLayout?.selectedTabPosition == TabLayout.Tab.INVALID_POSITION && Constants.aiModels.isEmpty()) {
            val fragment = ViewPagerFragment.newInstance(0)
            binding?.extractArea?.id?.let {
                childFragmentManager
                    .beginTransaction()
                    .replace(it, fragment)
                    .commit()
            }
        }

        binding?.tabLayout?.show()

        // TabLayout auto-selects the first tab added to an empty strip, so after this loop a
        // non-empty category list leaves position 0 selected.
        Constants.allCategories.forEach {
            binding?.tabLayout?.newTab().also { tab ->
                if (tab != null) {
                    tab.text = it.name
                }
            }?.let { tab ->
                binding?.tabLayout?.addTab(tab)
            }
        }
        // The listener is attached only after this point, so the automatic first selection never
        // reaches onTabSelected and page 0 is loaded here instead.
        if (binding?.tabLayout?.selectedTabPosition == 0 && Constants.aiModels.isNotEmpty()) {
            val fragment = ViewPagerFragment.newInstance(0)
            binding?.extractArea?.id?.let {
                childFragmentManager
                    .beginTransaction()
                    .replace(it, fragment)
                    .commit()
            }
        }
        binding?.tabLayout?.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // The tab's position becomes the page index; a null tab produces an empty
                // transaction that commits nothing.
                val fragment = tab?.let { ViewPagerFragment.newInstance(it.position) }
                // The page lives in this fragment's view, so its own fragment manager holds it.
                childFragmentManager
                    .beginTransaction()
                    .apply {
                        tab?.position?.let {
                            if (fragment != null) {
                                binding?.extractArea?.id?.let { containerId ->
                                    this.replace(containerId, fragment)
                                }
                            }
                        }
                    }
                    .commit()

                // This checks the tab's text, whereas onResume checks the category name at the
                // selected index; both match "special" without regard to case.
                if (tab?.text?.contains("special", ignoreCase = true) == true) {
                    binding?.timerLayout?.gone()
                    return
                }
                // With no cached user, the banner keeps whatever state it already had.
                Constants.user?.let {
                    if (it.promo != null) {
                        val simpleDateFormat =
                            SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.getDefault())
                        simpleDateFormat.timeZone = TimeZone.getTimeZone("UTC")
                        val date = simpleDateFormat.parse(it.promo)

                        val currentDate = Date()
                        val diff = date.time - currentDate.time

                        if (diff > 0) {

                            binding?.timerLayout?.show()
                            binding?.timerLayout?.animate()?.translationX(0f)?.setDuration(
                                800L
                            )?.let { animator ->
                                animator.start()
                            }

                            // Each tab selection replaces the previous timer, so only one ticks
                            // and calls promoEnd when it finishes.
                            countDownTimerPromo?.cancel()
                            countDownTimerPromo = object :
                                CountDownTimer(date.time - Date().time, 1000) {
                                @SuppressLint("SetTextI18n")
                                override fun onTick(millisecondsUntilDone: Long) {
                                    binding?.timerText?.text =
                                        String.format(
                                            "%02d h : %02d m : %02d s",
                                            millisecondsUntilDone / 3600000,
                                            millisecondsUntilDone % 3600000 / 60000,
                                            millisecondsUntilDone % 60000 / 1000
                                        )
                                }

                                override fun onFinish() {
                                    (activity as HomeActivity?)?.promoEnd()
                                    countDownTimerPromo = null

                                }
                            }
                            countDownTimerPromo?.start()
                            binding?.timerLayout?.setOnClickListener {
                                Constants.user?.let { user ->
                                    requireActivity().navigateToSubs(
                                        user,
                                        layoutInflater
                                    )
                                }
                            }
                        }
                    } else {
                        binding?.timerLayout?.gone()
                    }
                }
            }

            // Unselecting a tab needs no work because the next selection replaces the page.
            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }

            // Reselecting keeps the current page and timer.
            override fun onTabReselected(tab: TabLayout.Tab?) {

            }
        })


    }

    /**
     * Free users are blocked once their custom AI count reaches the limit: with customFree 3, a
     * list of 3 opens the upgrade dialog and a list of 2 continues.
     */
    fun createAINow() {
        FirebaseEvents(requireContext()).clickCreateNow()
        Constants.user?.let {
            if (it.isPremium.not()) {
                val customFree = AppConfig.customFree()
                val customAIList = Constants.customAIList
                // A null list, a premium user, or no cached user all skip the limit check and go
                // straight to navigation.
                if (customAIList != null && customAIList.size >= customFree) {
                    Dialog.universalDismissible(
                        layoutInflater,
                        requireActivity(),
                        getString(R.string.checkPros), getString(R.string.checkProText)
                    ) {
                        Constants.user?.let { user ->
                            requireActivity().navigateToSubs(
                                user,
                                layoutInflater
                            )
                        }
                    }
                    // Returning here keeps the create screen from opening behind the dialog.
                    return
                }
            }
        }

        // Opens the create screen through the navigation graph.
        findNavController().navigate(R.id.createAiFragment)

    }

    /**
     * The timer is cancelled before the binding is cleared so that no tick writes to a destroyed
     * view.
     */
    override fun onDestroyView() {
        countDownTimerPromo?.cancel()
        super.onDestroyView()
        binding = null
    }
}
