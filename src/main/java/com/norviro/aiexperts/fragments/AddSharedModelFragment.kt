/*
 * Shows a model received through a shared link, which HomeActivity holds in modelFromLink, and
 * lets the user share it or add it to their custom AI list. Adding goes through
 * MainViewModel.addModel and then customAIList; both return LiveData observed on
 * viewLifecycleOwner, so the steps run one after another and stop when the view is destroyed. Only
 * after both succeed is isAddedAI set, which turns addBtn from "add" into "chat". The global list
 * in Constants is refreshed at that point, and the chat branch looks the model up there.
 */
package com.norviro.aiexperts.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.bumptech.glide.Glide
import com.norviro.aiexperts.Constants
import com.norviro.aiexperts.Dialog
import com.norviro.aiexperts.FirebaseEvents
import com.norviro.aiexperts.R
import com.norviro.aiexperts.ViewModelFactory
import com.norviro.aiexperts.activities.HomeActivity
import com.norviro.aiexperts.addSpecialBounce
import com.norviro.aiexperts.databinding.FragmentAddSharedModelBinding
import com.norviro.aiexperts.databinding.LoadingChatBinding
import com.norviro.aiexperts.gone
import com.norviro.aiexperts.networking.models.AddShareModel
import com.norviro.aiexperts.retrofit.RetrofitBuilder
import com.norviro.aiexperts.retrofit.Status
import com.norviro.aiexperts.shareLink
import com.norviro.aiexperts.startChat
import com.norviro.aiexperts.toFirebaseEvent
import com.norviro.aiexperts.viewmodels.MainViewModel

class AddSharedModelFragment : Fragment() {
    /**
     * Backing field for the view binding. It is set in onCreateView and set back to null in
     * onDestroyView, so the fragment does not keep its views after they are destroyed.
     */
    private var _binding: FragmentAddSharedModelBinding? = null
    /**
     * Non-null accessor for the binding. It throws if used before onCreateView or after
     * onDestroyView.
     */
    private val binding get() = _binding!!
    private lateinit var viewModel: MainViewModel
    /**
     * Stays false until both the add request and the list refresh succeed. It chooses which branch
     * addBtn runs, and it is not saved to the Bundle.
     */
    private var isAddedAI = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentAddSharedModelBinding.inflate(inflater, container, false)
        // The ViewModel is scoped to this fragment, and its factory is built from the Retrofit
        // apiService.
        viewModel =
            ViewModelProvider(this, ViewModelFactory(RetrofitBuilder(requireContext()).apiService)).get(
                MainViewModel::class.java
            )


        // Any host other than HomeActivity, or no host at all, makes this cast throw.
        val homeActivity = activity as HomeActivity
        val modelToBeAdded = homeActivity.modelFromLink

        // This reads the same object as modelToBeAdded.
        binding.name.text = homeActivity.modelFromLink.name


        Glide.with(requireActivity()).load(modelToBeAdded.previewImageLink)
            .into(binding.placeHolderImage)
        binding.aiDescription.text = modelToBeAdded.description

        binding.shareCard.addSpecialBounce()
        binding.shareCard.setOnClickListener {
            // The analytics event name is derived from the model's name through toFirebaseEvent.
            FirebaseEvents(requireContext()).shareAI(modelToBeAdded.name.toFirebaseEvent())
            requireActivity().shareLink(modelToBeAdded._id, modelToBeAdded.name)
        }

        binding.addBtn.addSpecialBounce()
        binding.addBtn.setOnClickListener {
            // First tap: add the model on the server, then reload the custom list.
            if (!isAddedAI) {
                val mainDialogBinding = LoadingChatBinding.inflate(layoutInflater)

                // The dialog's text view is hidden before it is shown, and the dialog stays open
                // until a final SUCCESS or failure status arrives.
                Dialog.loading(requireActivity(), mainDialogBinding) { myDialog ->
                    mainDialogBinding.textview.gone()
                    myDialog.show()


                    // The request pairs the shared model's _id with the user taken from the link.
                    // LOADING emissions are ignored, and any other status that is not SUCCESS
                    // closes the dialog with a toast.
                    viewModel.addModel(
                        AddShareModel(
                            model = modelToBeAdded._id,
                            user = homeActivity.userFromLink
                        )
                    ).observe(
                        viewLifecycleOwner
                    ) { addModelResponse ->
                        if (addModelResponse.status == Status.SUCCESS) {
                            // Refresh the custom AI list so the newly added model is available
                            viewModel.customAIList().observe(viewLifecycleOwner) {
                                // The button text and isAddedAI change only when the refresh
                                // succeeds; a failed refresh closes the dialog with an error.
                                if (it.status == Status.SUCCESS) {
                                    // The refreshed list is cached globally so that the chat
                                    // branch below can find the newly added model.
                                    Constants.customAIList = it.data
                                    Toast.makeText(
                                        requireContext(),
                                        getString(R.string.addedAI),
                                        Toast.LENGTH_SHORT
                                    ).show()
                                    binding.addBtn.text = getString(R.string.chat)
                                    isAddedAI = true
                                    myDialog.dismiss()
                                } else if (it.status != Status.LOADING) {
                                    Toast.makeText(requireContext(), "Error happened", Toast.LENGTH_LONG).show()
                                    myDialog.dismiss()
                                }
                            }

                        } else if (addModelResponse.status != Status.LOADING) {
                            Toast.makeText(requireContext(), "Error happened", Toast.LENGTH_LONG).show()
                            myDialog.dismiss()
                        }
                    }
                }


            } else {
                // Already added: open a chat with the matching custom AI
                val model =
                    Constants.customAIList?.firstOrNull { it.botJob == modelToBeAdded.botJob && it.name == modelToBeAdded.name }
                // Chats are matched by model id; with no match, chatItem is null, and model is
                // null too if the name and botJob lookup failed. Both are passed to startChat as
                // they are.
                val chatItem = Constants.chatList.firstOrNull { it.model.id == model?._id }
                requireActivity().startChat(chatItem, model)
            }

        }

        binding.close.addSpecialBounce()
        binding.close.setOnClickListener {
            // Closing returns to the previous destination without adding anything.
            findNavController().popBackStack()
        }

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Release the views; any later access through binding would throw.
        _binding = null
    }
}
