/*
 * Shows one page of custom AI models in a two-column grid; the page at position 0 lists the user's
 * own models after a leading create placeholder, and any other position lists models not owned by
 * the user. The page list is rebuilt from the shared Constants.customAIList on every onResume and
 * handed to a new PersonalAIRecyclerAdapter, whose three callbacks open a chat, open the creation
 * screen or open a share sheet. The share sheet can delete a model through MainViewModel or open a
 * report sheet whose reasons come from AppConfig. A successful delete updates the shared lists and
 * this page's list together.
 */
package com.norviro.aiexperts.fragments

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.GridLayoutManager
import com.norviro.aiexperts.AppConfig
import com.norviro.aiexperts.Constants
import com.norviro.aiexperts.Dialog
import com.norviro.aiexperts.FirebaseEvents
import com.norviro.aiexperts.R
import com.norviro.aiexperts.ViewModelFactory
import com.norviro.aiexperts.adapters.PersonalAIRecyclerAdapter
import com.norviro.aiexperts.databinding.FragmentViewPagerBinding
import com.norviro.aiexperts.databinding.ReportSheetBinding
import com.norviro.aiexperts.databinding.ShareDetailSheetBinding
import com.norviro.aiexperts.gone
import com.norviro.aiexperts.navigateToSubs
import com.norviro.aiexperts.networking.models.CustomAIModelItem
import com.norviro.aiexperts.networking.models.CustomAIModelList
import com.norviro.aiexperts.networking.models.FavoriteRequestModel
import com.norviro.aiexperts.networking.models.ListReasons
import com.norviro.aiexperts.networking.models.ReasonsModel
import com.norviro.aiexperts.networking.models.ReportModel
import com.norviro.aiexperts.retrofit.RetrofitBuilder
import com.norviro.aiexperts.retrofit.Status
import com.norviro.aiexperts.show
import com.norviro.aiexperts.startChat
import com.norviro.aiexperts.viewmodels.MainViewModel
import com.safedk.android.utils.Logger

class PersonalAIViewPagerFragment : Fragment() {

    private var _binding: FragmentViewPagerBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, so it is only valid while the
     * view exists.
     */
    private val binding get() = _binding!!
    /**
     * Replaced with a fresh instance on each onResume; the adapter holds this same reference, so
     * removals made here show up after a notify call.
     */
    lateinit var list: CustomAIModelList
    lateinit var adapter: PersonalAIRecyclerAdapter
    private lateinit var viewModel: MainViewModel

    @SuppressLint("NotifyDataSetChanged")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _binding = FragmentViewPagerBinding.inflate(inflater, container, false)
        val apiService = RetrofitBuilder(requireContext()).apiService
        // Scoped to this fragment, so each page gets its own MainViewModel built with the
        // factory's API service.
        viewModel = ViewModelProvider(this, ViewModelFactory(apiService)).get(
            MainViewModel::class.java
        )
        return binding.root
    }


    @SuppressLint("NotifyDataSetChanged")
    override fun onResume() {
        super.onResume()

        // Rebuilding on every resume means models added or removed elsewhere appear as soon as the
        // user returns to this page.
        list = CustomAIModelList()
        // A missing arguments bundle makes this false, so such a page behaves like the page of
        // other users' models.
        val showCreateItem = (arguments?.getInt("position") == 0)
        if (showCreateItem) {
            // The all-empty item is a placeholder for the create tile, kept at index 0 ahead of
            // the user's own models.
            val createItem = CustomAIModelItem(
                "",
                "",
                "",
                null,
                "",
                "",
                false,
                false,
                false,
                "",
                "",
                "",
                "",
                ArrayList(),
                "",
                "",
                null,
                null
            )
            list.add(createItem)

            Constants.customAIList?.let {
                for (i in it) {
                    // Models whose isMine is null match neither this test nor the one on the other
                    // page, so they appear on no page.
                    if (i.isMine == true) {
                        list.add(i)
                    }
                }
            }


        } else
            Constants.customAIList?.let {
                for (i in it) {
                    if (i.isMine == false)
                        list.add(i)
                }
            }


        val gridLayoutManager =
            GridLayoutManager(requireContext(), 2)
        gridLayoutManager.orientation = GridLayoutManager.VERTICAL
        binding.rcyclerView.layoutManager = gridLayoutManager


        // On the first page the placeholder keeps the size at least 1, so the empty text only ever
        // shows on the other page.
        if (list.size == 0) {
            binding.noItemText.show()
        } else {
            binding.noItemText.gone()
        }


        adapter = PersonalAIRecyclerAdapter(list, requireActivity(), showCreateItem, {
            // Reuses an existing chat whose model id matches, and passes null when there is none.
            val foundChat = Constants.chatList.firstOrNull { item -> item.model.id == it._id }
            startChat(requireActivity(), foundChat, it)
        }, {
            val u = Constants.user
            // The size minus 1 leaves out the create placeholder; for example, with customFree()
            // at 3 and three own models the list holds 4, 4 - 1 = 3 >= 3, so a non-premium user
            // sees the upgrade dialog instead of the creation screen. A null user skips the check.
            if (u != null && !u.isPremium && list.size - 1 >= AppConfig.customFree()
            ) {
                Dialog.universalDismissible(
                    layoutInflater,
                    requireActivity(),
                    getString(R.string.checkPros),
                    getString(R.string.checkProText)
                ) {

                    Constants.user?.let {
                        requireActivity().navigateToSubs(
                            it,
                            layoutInflater
                        )
                    }


                }

            } else
                findNavController().navigate(R.id.createAiFragment)
        }, {

            shareSheet(
                it._id, it.name + " | " + it.botJob, showCreateItem
            )
        })

        binding.rcyclerView.adapter = adapter


    }

    @SuppressLint("NotifyDataSetChanged")
    private fun shareSheet(id: String, name: String, showCreateItem: Boolean) {
        val shareUrl = AppConfig.shareUrl()
        val sheetBinding = ShareDetailSheetBinding.inflate(layoutInflater)
        Dialog.bottomSheet(requireContext(), sheetBinding) { bottomSheetDialog ->
            sheetBinding.share.setOnClickListener {
                bottomSheetDialog.dismiss()
                FirebaseEvents(requireContext()).createdAIShared(name)
                val shareIntent = Intent(Intent.ACTION_SEND)
                shareIntent.type = "text/plain"
                // Produces the string text, a space, the share URL, then model and user query
                // parameters; a null user makes the user value the text "null".
                val shareMessage = getString(R.string.chatclick) + " " + shareUrl + "?model=" + id + "&user=" + Constants.user?._id
                shareIntent.putExtra(Intent.EXTRA_TEXT, shareMessage)
                safedkStartActivity(this,Intent.createChooser(shareIntent, "Share Via"))
            }

            // Own models on the first page cannot be reported, so the report option and its
            // divider are hidden.
            if (showCreateItem) {
                sheetBinding.line.gone()
                sheetBinding.report.gone()
            }

            sheetBinding.delete.setOnClickListener {
                bottomSheetDialog.dismiss()
                Dialog.confirmDeletion(layoutInflater, requireActivity(), name) {
                    viewModel.delete(FavoriteRequestModel(model = id)).observe(viewLifecycleOwner) {

                        // Only a successful result changes anything; other statuses leave the
                        // lists and the screen as they were.
                        if (it.status == Status.SUCCESS) {
                            Toast.makeText(
                                requireContext(),
                                getString(R.string.deleted),
                                Toast.LENGTH_SHORT
                            ).show()
                            // Removing the model from the shared model list and the chat list
                            // keeps other pages and later resumes from showing it or its chat.
                            Constants.customAIList?.removeAll { item -> item._id == id }
                            Constants.chatList.removeAll { item -> item.model.id == id }
                            list.removeAll { item -> item._id == id }
                            // A full refresh is used because the removed item's position is not
                            // tracked.
                            adapter.notifyDataSetChanged()
                            if (list.size == 0) binding.noItemText.show() else binding.noItemText.gone()

                        }
                    }

                }
            }

            sheetBinding.report.setOnClickListener {
                bottomSheetDialog.dismiss()
                reportSheet(id)
            }
        }

    }

    private fun reportSheet(id: String) {
        val reasons = ListReasons()
        // Each entry is read by key, and the index goes through a string and a double so that
        // values such as 2 or 2.0 both become 2L; a missing or non-numeric index makes the
        // conversion throw.
        for (element in (AppConfig.reportReason()).iterator()) {
            reasons.add(
                ReasonsModel(
                    element["index"].toString().toDouble().toLong(), element["reason"].toString()
                )
            )
        }

        // Sorting by index puts the reasons in configured order before their texts are copied out
        // for display.
        if (reasons.size > 1) reasons.sortBy { it.index }

        // Built in the same order as reasons, so a clicked position maps straight back to its
        // reason.
        val reasonTexts: List<String> = ArrayList()
        for (reason in reasons) {
            (reasonTexts as ArrayList<String>).add(reason.reason)
        }
        val reportSheetBinding = ReportSheetBinding.inflate(layoutInflater)
        Dialog.bottomSheet(requireContext(), reportSheetBinding) { bottomSheetDialog ->
            // Initialize the adapter with the list of items
            val listAdapter: ArrayAdapter<String> = ArrayAdapter(
                requireContext(),
                R.layout.listview_item,
                R.id.listviewItem,
                reasonTexts
            )

            reportSheetBinding.listView.adapter = listAdapter
            reportSheetBinding.listView.onItemClickListener =
                AdapterView.OnItemClickListener { _, _, position, _ ->
                    bottomSheetDialog.dismiss()
                    // The clicked position indexes reasons directly, so the index sent to the
                    // server is the reason's configured index, not its display position.
                    viewModel.report(
                        ReportModel(
                            reasons[position].index.toInt(), id
                        )
                    ).observe(viewLifecycleOwner) {

                        if (it.status == Status.SUCCESS) {
                            Toast.makeText(
                                requireContext(),
                                getString(R.string.reported),
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    }

                }
        }

    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }


    companion object {

        fun newInstance(pos: Int): Fragment {
            val fragment = PersonalAIViewPagerFragment()
            val args = Bundle()
            // Position 0 selects the own-models page with the create placeholder; any other value
            // selects the other-models page.
            args.putInt("position", pos)
            fragment.arguments = args
            return fragment
        }

        @JvmStatic
        fun safedkStartActivity(fragment: PersonalAIViewPagerFragment, intent: Intent?) {
            Logger.d("SafeDK-Special|SafeDK: Call> Lcom/norviro/aiexperts/fragments/PersonalAIViewPagerFragment;->startActivity(Landroid/content/Intent;)V")
            // A null intent is dropped after logging, so nothing is started.
            if (intent == null) {
                return
            }
            fragment.startActivity(intent)
        }

    }
}
