/*
 * Shows one page of the AI model grid inside a pager, where the page position passed in the
 * arguments picks either every model in Constants.aiModels or only the models of one category.
 * onCreateView builds that list, a two-column grid and an adapter whose callbacks route each tap.
 * A tap on a special model fetches its details through MainViewModel, preloads preview images with
 * Coil and then opens SubsCharacterActivity. A tap on any other model opens InChatActivity at
 * once. Both screens get their data through static fields set just before startActivity, and the
 * shared Constants.chatList decides whether a chat already exists.
 */
package com.norviro.aiexperts.fragments

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import coil.ImageLoader
import coil.request.CachePolicy
import coil.request.ImageRequest
import com.norviro.aiexperts.Constants
import com.norviro.aiexperts.FirebaseEvents
import com.norviro.aiexperts.R
import com.norviro.aiexperts.ViewModelFactory
import com.norviro.aiexperts.activities.InChatActivity
import com.norviro.aiexperts.activities.SubsCharacterActivity
import com.norviro.aiexperts.adapters.AIRecyclerAdapter
import com.norviro.aiexperts.databinding.FragmentViewPagerBinding
import com.norviro.aiexperts.getDate
import com.norviro.aiexperts.loadingDialog
import com.norviro.aiexperts.networking.models.AIModelItem
import com.norviro.aiexperts.networking.models.ChatListModelElement
import com.norviro.aiexperts.networking.models.Message
import com.norviro.aiexperts.networking.models.Model
import com.norviro.aiexperts.retrofit.RetrofitBuilder
import com.norviro.aiexperts.viewmodels.MainViewModel
import kotlinx.coroutines.launch

class ViewPagerFragment : Fragment() {
    /**
     * Holds the binding only while the view exists: it is set in onCreateView and cleared in
     * onDestroyView, so the binding getter throws outside that span.
     */
    private var _binding: FragmentViewPagerBinding? = null
    private val binding get() = _binding!!
    var loadingDialog: AlertDialog? = null
    /**
     * Scoped to this fragment by ViewModelProvider(this), with ViewModelFactory supplying the API
     * service built by RetrofitBuilder.
     */
    lateinit var viewModel: MainViewModel
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentViewPagerBinding.inflate(inflater, container, false)

        // A new dialog is made each time the view is created. It is shown while special model
        // details load and hidden when they arrive or an error comes back.
        loadingDialog = requireActivity().loadingDialog()
        val api = RetrofitBuilder(requireContext()).apiService
        viewModel =
            ViewModelProvider(this, ViewModelFactory(api))[MainViewModel::class.java]
        // One loader serves every preload request made from this view, and it stores the images
        // under their URLs.
        val imageLoader = ImageLoader.Builder(requireContext())
            .build()
        val list = ArrayList<AIModelItem>()
        // Position 0 keeps every model. Any other position compares each model's category name
        // with Constants.allCategories at that index, so position 2 keeps only models whose
        // category name equals allCategories[2].name, in aiModels order.
        if (arguments?.getInt("position") == 0) {
            list.addAll(Constants.aiModels)
        } else {
            for (item in Constants.aiModels) {
                if (item.category.name == Constants.allCategories[arguments?.getInt("position")!!].name) {
                    list.add(item)
                }
            }
        }
        // Two columns that scroll vertically.
        val manager = GridLayoutManager(requireContext(), 2)
        manager.orientation = LinearLayoutManager.VERTICAL
        binding.rcyclerView.layoutManager = manager
        // The second lambda handles a tap on a model and the third runs after a report.
        binding.rcyclerView.adapter = AIRecyclerAdapter(layoutInflater, list, requireActivity(),{ it, icon ->
        },
            {
                // Special models need a server round trip before any screen opens, so they take
                // the asynchronous path; other models open a chat straight away.
                if (it.isSpecial) {
                    lifecycleScope.launch {
                        loadingDialog?.show()
                        // The callback receives a response or an error. A response continues in a
                        // new coroutine because Coil's execute is a suspend call.
                        viewModel.specialModelDetail(it.id) { response, error ->
                            if(response!=null){
                                lifecycleScope.launch {
                                    // Preload up to six preview images before opening the character screen
                                    val list = response.content.filter {
                                        it.type=="image"
                                    }.take(6)
                                    for(item in list){
                                        val request = ImageRequest.Builder(requireContext())
                                            .data(item.url)
                                            .memoryCacheKey(item.url)
                                            .diskCacheKey(item.url)
                                            .diskCachePolicy(CachePolicy.ENABLED)
                                            .memoryCachePolicy(CachePolicy.ENABLED)
                                            .build()
                                        // execute suspends until each image has loaded or failed,
                                        // so the requests run one after another and the dialog
                                        // stays up until all of them finish.
                                        imageLoader.execute(request)
                                    }
                                    loadingDialog?.hide()
                                    // A saved chat with the same model id decides which object is
                                    // handed on; if there are duplicates, firstOrNull takes the
                                    // first match.
                                    val chatModel = Constants.chatList.firstOrNull { chat ->
                                        chat.model.id == it.id
                                    }
                                    // Name used for events: outer spaces are trimmed and inner
                                    // spaces become underscores, so " Math Tutor " becomes
                                    // Math_Tutor.
                                    val name = it.name.trim().replace(" ","_")
                                    if (chatModel != null) {
                                        FirebaseEvents(requireContext()).clickedSpecial(name)
                                        // The response and the chat are handed over through static
                                        // fields, and both are set before the activity starts.
                                        SubsCharacterActivity.specialModelResponse= response
                                        SubsCharacterActivity.currentItem=chatModel
                                        startActivity(
                                            Intent(
                                                requireContext(),
                                                SubsCharacterActivity::class.java
                                            )
                                        )
                                    } else {
                                        // A single tap on a special model without a saved chat
                                        // logs both clickChatStart here and clickedSpecial below.
                                        FirebaseEvents(requireContext()).clickChatStart(name)
                                        // The special model is not in the saved chat list, so a
                                        // fresh element is built and marked special, with the sku
                                        // taken from the detail response. Unlike the regular path,
                                        // it is not added to Constants.chatList and starts with no
                                        // messages. It is created and updated now.
                                        val now = getDate(System.currentTimeMillis(), "yyyy-MM-dd'T'HH:mm:ss.SSS")
                                        val chatElement = ChatListModelElement(
                                            id = it.id,
                                            user = "it1.user",
                                            model = Model(
                                                id = it.id,
                                                name = it.name,
                                                category =it.category.name ,
                                                botJob = it.botJob,
                                                description = it.description,
                                                sessionCount = it.sessionCount,
                                                previewImageLink = it.previewImageLink,
                                                profileImage = it.profileImage,
                                                updatedAt = it.updatedAt,
                                                background = it.background,
                                                isPremium = it.isPremium,
                                                suggestion = it.suggestion,
                                                content = it.content,
                                                voice = it.voice,
                                                isSpecial = true,
                                                sku = response.model.sku
                                            ),
                                            messages = ArrayList<Message>(),
                                            false,
                                            now,
                                            now,
                                            0
                                        )
                                        // clickedSpecial is logged for both saved and new special
                                        // chats.
                                        FirebaseEvents(requireContext()).clickedSpecial(name)
                                        SubsCharacterActivity.specialModelResponse= response
                                        SubsCharacterActivity.currentItem=chatElement
                                        startActivity(
                                            Intent(
                                                requireContext(),
                                                SubsCharacterActivity::class.java
                                            )
                                        )
                                    }

                                }

                            }
                            // On error the dialog is only hidden: no screen opens and no message
                            // is shown.
                            error?.let {
                                loadingDialog?.hide()
                            }

                        }


                    }
                } else {
                    // Regular models are looked up in the same shared chat list, and the result
                    // sets chatCreatedAlready to tell InChatActivity whether the chat is new.
                    val chatModel = Constants.chatList.firstOrNull { chat ->
                        chat.model.id == it.id
                    }
                    val name = it.name.trim().replace(" ","_")
                    // Cleared so that a response left by an earlier special model is not carried
                    // into this regular chat.
                    InChatActivity.specialModelResponse= null

                    if (chatModel != null) {
                        FirebaseEvents(requireContext()).clickChatAlready(name)
                        InChatActivity.currentItem = chatModel
                        InChatActivity.chatCreatedAlready = true
                        startActivity(
                            Intent(
                                requireActivity(),
                                InChatActivity::class.java
                            )
                        )
                    } else {
                        FirebaseEvents(requireContext()).clickChatStart(name)
                        // The new chat is created and updated now.
                        val now = getDate(System.currentTimeMillis(), "yyyy-MM-dd'T'HH:mm:ss.SSS")
                        // Model is built without isSpecial or sku here, so those take Model's
                        // default values.
                        val chatElement = ChatListModelElement(
                            id = it.id,
                            user = "it1.user",
                            model = Model(
                                id = it.id,
                                name = it.name,
                                category =it.category.name ,
                                botJob = it.botJob,
                                description = it.description,
                                sessionCount = it.sessionCount,
                                previewImageLink = it.previewImageLink,
                                profileImage = it.profileImage,
                                updatedAt = it.updatedAt,
                                background = it.background,
                                isPremium = it.isPremium,
                                suggestion = it.suggestion,
                                content = it.content,
                                voice = it.voice
                            ),
                            messages = ArrayList<Message>().apply {
                                // A second timestamp, taken slightly after now, so it can differ
                                // from now by a few milliseconds.
                                val date = getDate(
                                    System.currentTimeMillis(),
                                    "yyyy-MM-dd'T'HH:mm:ss.SSS"
                                )
                                // A new regular chat starts with one message whose first field is
                                // typing and whose other two text fields are empty.
                                this.add(
                                    Message(
                                        "typing",
                                        "",
                                        "",
                                        date,
                                        date
                                    )
                                )
                            },
                            false,
                            now,
                            now,
                            0
                        )
                        InChatActivity.currentItem = chatElement
                        // Adding the chat to the shared list means a later tap on the same model
                        // finds it and takes the existing-chat branch above.
                        Constants.chatList.add(chatElement)
                        InChatActivity.chatCreatedAlready = false
                        startActivity(
                            Intent(
                                requireActivity(),
                                InChatActivity::class.java
                            )
                        )
                    }
                }
            }
        ,{
                // Runs after a report and only confirms it with a short toast.
                Toast.makeText(requireActivity(),requireActivity().getString(R.string.reported),
                    Toast.LENGTH_SHORT).show()
            })
        return binding.root

    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the reference lets the old view be collected, and binding must not be used
        // after this point.
        _binding = null
        // A new loading dialog is made for each view, so this one is released with it.
        loadingDialog?.dismiss()
    }


    companion object {

        /**
         * Stores the pager position under the key that onCreateView reads to choose which models
         * this page shows.
         */
        fun newInstance(pos: Int): Fragment {
            val fragment = ViewPagerFragment()
            val bundle = Bundle()
            bundle.putInt("position", pos)
            fragment.arguments = bundle
            return fragment
        }
    }
}
