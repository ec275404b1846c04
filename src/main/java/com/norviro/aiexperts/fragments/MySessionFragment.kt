/*
 * Shows the user's saved chat sessions together with a credits or premium header, and sends a
 * tapped session either into the chat screen or to a subscription screen. onCreateView fills the
 * screen at once from the shared Constants.user and Constants.chatList and gives ChatListAdapter
 * two callbacks: one opens deleteSheet and the other opens the tapped item. Each onResume then
 * fetches the chat list and user data again through MainViewModel, writes them back into Constants
 * and redraws the list and header. Delete and report both send the same deleteItem request and
 * swap in the list the server returns. The view binding is usable only between onCreateView and
 * onDestroyView.
 */
package com.norviro.aiexperts.fragments

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import com.norviro.aiexperts.Constants
import com.norviro.aiexperts.Dialog
import com.norviro.aiexperts.FirebaseEvents
import com.norviro.aiexperts.Preferences
import com.norviro.aiexperts.R
import com.norviro.aiexperts.ViewModelFactory
import com.norviro.aiexperts.activities.HomeActivity
import com.norviro.aiexperts.activities.InChatActivity
import com.norviro.aiexperts.activities.SubsCharacterActivity
import com.norviro.aiexperts.adapters.ChatListAdapter
import com.norviro.aiexperts.databinding.DeleteSheetBinding
import com.norviro.aiexperts.databinding.FragmentMySessionBinding
import com.norviro.aiexperts.networking.models.ChatListModelElement
import com.norviro.aiexperts.networking.models.FavoriteRequestModel
import com.norviro.aiexperts.retrofit.RetrofitBuilder
import com.norviro.aiexperts.retrofit.Status
import com.norviro.aiexperts.viewmodels.MainViewModel
import com.norviro.aiexperts.addSpecialBounce
import com.norviro.aiexperts.gone
import com.norviro.aiexperts.isInternetAvailable
import com.norviro.aiexperts.loadingDialog
import com.norviro.aiexperts.navigateToSubs
import com.norviro.aiexperts.setMarginTop
import com.norviro.aiexperts.show
import com.norviro.aiexperts.toLocalNumber
import com.skydoves.balloon.Balloon
import com.skydoves.balloon.BalloonAnimation
import com.skydoves.balloon.BalloonSizeSpec
import com.tapadoo.alerter.Alerter
import kotlinx.coroutines.launch

class MySessionFragment : Fragment() {
    private var _binding: FragmentMySessionBinding? = null
    /**
     * Throws if read after onDestroyView has set _binding to null, so callbacks that run later
     * must not reach it.
     */
    private val binding get() = _binding!!
    lateinit var viewModel: MainViewModel
    private lateinit var recyclerAdapter: ChatListAdapter
    lateinit var adapter: ChatListAdapter
    /**
     * Set to true in onResume and false in onPause; the delayed first-run tooltip checks it so the
     * balloon is not shown while the fragment is paused.
     */
    var isFragmentLive = true
    internal var loadingDialog: AlertDialog? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentMySessionBinding.inflate(inflater, container, false)
        // Converts 26.4 dp to pixels. For example, a density of 2.0 gives 52.8, which is truncated
        // to 52 px.
        binding.content.setMarginTop((resources.displayMetrics.density * 26.400000000000002).toInt())
        loadingDialog = requireActivity().loadingDialog()
        // The ViewModel is scoped to this fragment, and the factory supplies the Retrofit
        // apiService that MainViewModel's requests use.
        viewModel = ViewModelProvider(
            this,
            ViewModelFactory(RetrofitBuilder(requireContext()).apiService)
        )[MainViewModel::class.java]

        // Fills the header from the cached user before onResume's fetch finishes. Only one of the
        // two layouts is shown here. If no user is cached, neither layout is touched.
        Constants.user?.let {
            // The message limit is turned into a string, localised by toLocalNumber and placed
            // into the setting9 format string.
            binding.credits.text = getString(R.string.setting9, it.limits.message.toString().toLocalNumber())
            if (it.isPremium) {
                binding.proLyt.show()
            } else {
                binding.creditsLyt.show()
            }
        }
        // Logs the purchase-navigation event first, then opens the subscription flow. If
        // Constants.user is null the event is still logged, but nothing opens.
        binding.creditsLyt.setOnClickListener {
            FirebaseEvents(requireContext()).navigateInAppPurchaseFromSeasson()
            Constants.user?.let { user ->
                requireActivity().navigateToSubs(
                    user, layoutInflater
                )
            }


        }
        // Same navigation as the credits layout, but with no analytics event.
        binding.proLyt.setOnClickListener {
            Constants.user?.let { user ->
                requireActivity().navigateToSubs(
                    user, layoutInflater
                )
            }
        }

        binding.showInfo.addSpecialBounce()
        // Tying the balloon to viewLifecycleOwner lets the library dismiss it together with the
        // view.
        val balloon = Balloon.Builder(requireContext())
            .setLayout(R.layout.ballon_dialog)
            .setWidthRatio(.7f)
            .setIsVisibleArrow(false)
            .setHeight(BalloonSizeSpec.WRAP)
            .setTextColorResource(R.color.black)
            .setLifecycleOwner(viewLifecycleOwner)
            .setCornerRadius(12f)
            .setBackgroundColorResource(R.color.white)
            .setBalloonAnimation(BalloonAnimation.OVERSHOOT)
            .build()

        // A missing connection only raises a notice with an empty OK callback. The rest of the
        // setup still runs.
        if (!requireActivity().isInternetAvailable()) Dialog.universal(
            layoutInflater,
            requireActivity(),
            getString(R.string.noConnection),
            getString(R.string.okay)
        ) {}

        // Toggles the same balloon that the first-run timer may already have opened.
        binding.showInfo.setOnClickListener {
            if (balloon.isShowing) {
                balloon.dismiss()
            } else {
                balloon.showAlignBottom(binding.showInfo)
            }
        }

        // First-run tooltip. The preference is cleared inside the runnable, so the tooltip is
        // attempted once, and the flag stays cleared even if the fragment was paused and nothing
        // was shown.
        if (Preferences.getShowInfo(requireContext())) {
            // onCreateView runs on the main thread, so myLooper() is the main looper here.
            Handler(Looper.myLooper()!!).postDelayed({
                Preferences.setShowInfo(requireContext(), false)
                if (isFragmentLive) balloon.showAlignBottom(binding.showInfo)
            }, 200)
        }

        binding.recyclerView.layoutManager =
            LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)

        // The adapter starts with the shared cached list. onResume later hands it the freshly
        // fetched one.
        val chatList = Constants.chatList
        recyclerAdapter = ChatListAdapter(
            chatList,
            requireContext(),
            { item -> deleteSheet(item) },
            { item ->
                if (item.model.isSpecial) {
                    // Special characters open the chat or the subscription screen depending on the user's subscription
                    loadingDialog?.show()
                    lifecycleScope.launch {
                        // The callback receives either a response or an error. Only the response
                        // branch opens a screen.
                        viewModel.specialModelDetail(item.model.id) { response, err ->

                            if (response != null) {
                                loadingDialog?.hide()
                                // The item and its details reach InChatActivity through static
                                // fields rather than extras, so they must be set before
                                // startActivity.
                                if (response.isUserSubscribed) {
                                    InChatActivity.currentItem = item
                                    InChatActivity.specialModelResponse = response
                                    val currentItemName =
                                        item.model.name.trim().replace(" ", "_")
                                    FirebaseEvents(requireContext()).clickedSpecialMessage(
                                        currentItemName
                                    )
                                    InChatActivity.chatCreatedAlready = true
                                    startActivity(
                                        Intent(
                                            requireActivity(), InChatActivity::class.java
                                        ).apply {
                                            // The receiving activity reads the chat id under the
                                            // key "fromChatList".
                                            putExtra("fromChatList", item.id)

                                        })
                                } else {
                                    // Users who are not subscribed go to SubsCharacterActivity,
                                    // which gets its data only through its static fields.
                                    val currentItemName =
                                        item.model.name.trim().replace(" ", "_")
                                    FirebaseEvents(requireContext()).clickedSpecialMessage(
                                        currentItemName
                                    )
                                    SubsCharacterActivity.specialModelResponse = response
                                    SubsCharacterActivity.currentItem = item
                                    startActivity(
                                        Intent(
                                            requireContext(), SubsCharacterActivity::class.java
                                        )
                                    )
                                }
                            }
                            // On error the loading dialog is hidden and nothing else is shown to
                            // the user.
                            err?.let {
                                loadingDialog?.hide()

                            }
                        }
                    }

                } else {

                    // The event name trims the character name and replaces spaces with
                    // underscores; for example, " Ada Love" becomes "Ada_Love".
                    val currentItemName = item.model.name.trim().replace(" ", "_")
                    FirebaseEvents(requireContext()).enterSeasionWho(currentItemName)
                    InChatActivity.currentItem = item
                    // Clears any response left over from an earlier special chat, because these
                    // static fields persist across launches.
                    InChatActivity.specialModelResponse = null
                    InChatActivity.chatCreatedAlready = true
                    startActivity(
                        Intent(
                            requireActivity(), InChatActivity::class.java
                        ).apply { putExtra("fromChatList", item.id) })
                }
            },
        )
        binding.recyclerView.adapter = recyclerAdapter
        return binding.root
    }

    private fun deleteSheet(item: ChatListModelElement) {
        val binding = DeleteSheetBinding.inflate(layoutInflater)

        Dialog.bottomSheet(requireContext(), binding) { dialog ->
            binding.delete.addSpecialBounce()
            binding.report.addSpecialBounce()
            binding.cancel.setOnClickListener {
                dialog.dismiss()
            }
            Glide.with(requireActivity()).load(item.model.previewImageLink).into(binding.image)
            // The job text is shown after a " | " separator next to the name.
            binding.type.text = " | ${item.model.botJob}"
            binding.name.text = item.model.name
            binding.delete.setOnClickListener {
                dialog.dismiss()
                // deleteItem returns LiveData observed with the view's lifecycle. On success its
                // data holds the updated list, which replaces the adapter's contents.
                viewModel.deleteItem(FavoriteRequestModel(item.model.id)).observe(viewLifecycleOwner) { response ->
                    when (response?.status) {
                        Status.SUCCESS -> response.data?.let {
                            val currentItemName =
                                item.model.name.trim().replace(" ", "_")
                            FirebaseEvents(requireContext()).chatItemDeleted(currentItemName)
                            // Removing the item by id keeps the shared cache in step with the
                            // server's reply until the next onResume fetch.
                            Constants.chatList.removeAll { it.id == item.id }
                            recyclerAdapter.updateChatList(it)
                            recyclerAdapter.notifyDataSetChanged() // Notify adapter of data change
                            // The empty-state message is driven by the adapter's count after the
                            // new list is applied.
                            if (recyclerAdapter.itemCount == 0) {
                                this@MySessionFragment.binding.noMessage.show()
                            } else {
                                this@MySessionFragment.binding.noMessage.gone()
                            }
                        }

                        // A null status or any other status, such as loading, falls through to the
                        // empty branch.
                        Status.ERROR, Status.UNAUTHORIZED -> Toast.makeText(requireActivity(), "Error happened", Toast.LENGTH_SHORT).show()
                        else -> {}
                    }
                }

            }
            // Reporting sends the same deleteItem request as delete. It differs only in the
            // confirmation toast shown on success.
            binding.report.setOnClickListener {
                dialog.dismiss()
                viewModel.deleteItem(FavoriteRequestModel(item.model.id)).observe(viewLifecycleOwner) { response ->
                    when (response?.status) {
                        Status.SUCCESS -> {
                            response.data?.let { updatedChatList ->
                                val currentItemName =
                                    item.model.name.trim().replace(" ", "_")
                                FirebaseEvents(requireContext()).chatItemDeleted(
                                    currentItemName
                                )
                                Constants.chatList.removeAll { it.id == item.id }
                                recyclerAdapter.updateChatList(updatedChatList)
                                recyclerAdapter.notifyDataSetChanged() // Notify adapter of data change
                                if (recyclerAdapter.itemCount == 0) {
                                    this@MySessionFragment.binding.noMessage.show()
                                } else {
                                    this@MySessionFragment.binding.noMessage.gone()
                                }
                                // context is read as nullable here, so if the fragment is detached
                                // the toast text is null.
                                Toast.makeText(
                                    requireActivity(),
                                    context?.getString(R.string.reported),
                                    Toast.LENGTH_SHORT
                                ).show()
                            }
                        }

                        Status.ERROR, Status.UNAUTHORIZED -> Toast.makeText(requireActivity(), "Error happened", Toast.LENGTH_SHORT).show()
                        else -> {}
                    }
                }
            }
        }
    }


    override fun onResume() {
        super.onResume()
        isFragmentLive = true
        // Refetches on every resume, so returning from a chat refreshes the list. Observing with
        // viewLifecycleOwner ends each observer when the view is destroyed.
        viewModel.chatList().observe(viewLifecycleOwner) { response ->
            if (response.status == Status.SUCCESS) {
                response.data?.let {
                    // Replaces the shared cache with the server list. The home badge is on when
                    // any chat has an unread count above zero.
                    Constants.chatList = it
                    (requireActivity() as HomeActivity).manageBadge(Constants.chatList.any { it.unreadCount > 0 })
                    recyclerAdapter.updateChatList(Constants.chatList)
                    recyclerAdapter.notifyDataSetChanged() // Notify adapter of data change
                    if (recyclerAdapter.itemCount == 0) {
                        binding.noMessage.show()
                    } else {
                        binding.noMessage.gone()
                    }
                }
            }
        }

        // Unlike onCreateView, this sets both layouts explicitly, so switching between free and
        // premium updates the header correctly.
        viewModel.userData.observe(viewLifecycleOwner) { response ->
            if (response.status == Status.SUCCESS) {
                response.data?.let {
                    binding.credits.text =
                        getString(R.string.setting9, it.limits.message.toString().toLocalNumber())
                    if (it.isPremium) {
                        binding.proLyt.show()
                        binding.creditsLyt.gone()
                    } else {
                        binding.proLyt.gone()
                        binding.creditsLyt.show()
                    }
                    // Caching the user means later click handlers and the next onCreateView read
                    // the fresh limits and premium flag.
                    Constants.user = it
                }
            }
        }
    }

    override fun onPause() {
        super.onPause()
        isFragmentLive = false
        // Dismisses any Alerter banner still showing when the fragment leaves the foreground.
        Alerter.hide()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
        // A new loading dialog is made for each view, so this one is released with it.
        loadingDialog?.dismiss()
    }
}
