/*
 * Shows the user's personal AI screen: a credits or premium badge taken from the cached user, and
 * two tabs that each place a PersonalAIViewPagerFragment page in extractArea. Creation data and
 * the custom AI list are fetched through a fragment-scoped MainViewModel built on a Retrofit
 * service, but only while the matching Constants field is still null, so a result is cached and
 * reused by later views. The tabs are built only once the list is cached, either at once or after
 * the fetch succeeds. On each resume the user data is observed again and written back to
 * Constants.user.
 */
package com.norviro.aiexperts.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelProvider
import com.norviro.aiexperts.Constants
import com.norviro.aiexperts.FirebaseEvents
import com.norviro.aiexperts.R
import com.norviro.aiexperts.ViewModelFactory
import com.norviro.aiexperts.databinding.FragmentPersonalAiBinding
import com.norviro.aiexperts.gone
import com.norviro.aiexperts.navigateToSubs
import com.norviro.aiexperts.retrofit.RetrofitBuilder
import com.norviro.aiexperts.retrofit.Status
import com.norviro.aiexperts.networking.models.CustomAIModelList
import com.norviro.aiexperts.setMarginTop
import com.norviro.aiexperts.show
import com.norviro.aiexperts.toLocalNumber
import com.norviro.aiexperts.viewmodels.MainViewModel
import com.google.android.material.tabs.TabLayout

class PersonalAiFragment : Fragment() {

    private var _binding: FragmentPersonalAiBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window, for
     * example from a late callback, throws.
     */
    private val binding get() = _binding!!
    private lateinit var viewModel: MainViewModel
    private val model: MainViewModel by activityViewModels()
    private var tabs: Array<String>? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        _binding = FragmentPersonalAiBinding.inflate(inflater, container, false)
        // Top margin in dp, converted to pixels
        binding.content.setMarginTop((resources.displayMetrics.density * 26.400000000000002).toInt())
        val apiService = RetrofitBuilder(requireContext()).apiService
        val factory = ViewModelFactory(apiService)
        // Keyed to this fragment, so the requests below belong to this fragment rather than to the
        // activity-scoped model.
        viewModel = ViewModelProvider(this, factory)[MainViewModel::class.java]

        // First render from the cached user; only the matching layout is shown here, while
        // onResume also hides the other one once fresh data arrives.
        if (Constants.user != null) {
            Constants.user?.run {
                binding.credits.text = getString(
                    R.string.setting9,
                    limits.message.toString().toLocalNumber()
                )
                if (isPremium) binding.proLyt.show()  else binding.creditsLyt.show()
            }
        }

        // Both layouts open the subscription screen, but only this one logs the purchase
        // navigation event; nothing opens while no user is cached.
        binding.creditsLyt.setOnClickListener {
            FirebaseEvents(requireContext()).navigateInAppPurchaseFromSeasson()
            Constants.user?.run {
                navigateToSubs(requireActivity(), this, layoutInflater)
            }
        }
        binding.proLyt.setOnClickListener {
            Constants.user?.run {
                navigateToSubs(requireActivity(), this, layoutInflater)
            }
        }

        FirebaseEvents(requireContext()).pageAIPersonal()

        // After one success the cached value makes later views skip this request.
        if (Constants.createAIData == null) {
            viewModel.createAIData().observe(viewLifecycleOwner) { result ->
                result?.let {
                    when (it.status) {
                        Status.SUCCESS -> {
                            // Checked again because a value may have been stored after this
                            // request started, and the first stored value is kept.
                            if (Constants.createAIData == null) {
                                it.data?.let { data ->
                                    Constants.createAIData = data
                                }
                            }
                        }

                        else -> {}
                    }
                }
            }
        }

        // The tabs depend on this list, so createUI runs only once it is cached; a fetch that
        // never succeeds leaves the screen without tabs.
        if (Constants.customAIList == null) {
            viewModel.customAIList().observe(viewLifecycleOwner) { result ->
                when (result?.status) {
                    Status.SUCCESS -> {
                        // A payload of another type stores null, so the next view creation
                        // requests the list again.
                        Constants.customAIList = result.data as? CustomAIModelList
                        createUI()
                    }

                    else -> {}
                }
            }
        } else createUI()

        return binding.root
    }

    /**
     * A tab's position also serves as the page index passed to newInstance.
     */
    private fun createUI() {
        tabs = arrayOf(getString(R.string.myAis), getString(R.string.sharedAis))
        tabs?.forEach { tabText ->
            val tab = binding.tabLayout.newTab()
            tab.text = tabText
            binding.tabLayout.addTab(tab)
        }

        // The first tab is selected automatically when it is added, but its listener is attached
        // afterwards, so the first page is placed by hand here.
        if (binding.tabLayout.selectedTabPosition == 0) {
            val viewPagerFragment = PersonalAIViewPagerFragment.newInstance(0)
            // The page goes in this fragment's own manager, so it goes together with the
            // container it is placed in.
            childFragmentManager.beginTransaction()
                .replace(binding.extractArea.id, viewPagerFragment)
                .commit()
        }

        binding.tabLayout.addOnTabSelectedListener(object :
            TabLayout.OnTabSelectedListener {
            // Each selection builds a fresh page and replaces whatever extractArea holds; a
            // position other than 0 or 1 commits an empty transaction.
            override fun onTabSelected(tab: TabLayout.Tab?) {
                val position = tab?.position
                val viewPagerFragment = tab?.let {
                    PersonalAIViewPagerFragment.newInstance(it.position)
                }
                childFragmentManager.beginTransaction().apply {
                    when (position) {
                        0 -> {
                            viewPagerFragment?.let {
                                replace(binding.extractArea.id, viewPagerFragment)
                            }
                        }

                        1 -> {
                            viewPagerFragment?.let {
                                replace(binding.extractArea.id, viewPagerFragment)
                            }
                        }
                    }
                }.commit()
                if (tab?.position == 0)
                    FirebaseEvents(requireContext()).pageAIPersonal()
                else
                    FirebaseEvents(requireContext()).pageSharedPersonal()
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) = Unit
            override fun onTabReselected(tab: TabLayout.Tab?) = Unit
        })
    }

    override fun onResume() {
        super.onResume()

        // Tied to the view's lifecycle, so updates stop once the view is destroyed; each
        // successful response refreshes the credits text and switches between the two layouts.
        viewModel.userData.observe(viewLifecycleOwner) { response ->
            if (response?.status == Status.SUCCESS) {
                response.data?.let {
                    binding.credits.text = getString(
                        R.string.setting9,
                        it.limits.message.toString().toLocalNumber()
                    )
                    if (it.isPremium) {
                        binding.proLyt.show()
                        binding.creditsLyt.gone()
                    } else {
                        binding.proLyt.gone()
                        binding.creditsLyt.show()
                    }
                    // Stored so the click handlers and the next onCreateView use the latest user.
                    Constants.user = it
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the reference to the destroyed view hierarchy; binding must not be read after
        // this.
        _binding = null
    }
}
