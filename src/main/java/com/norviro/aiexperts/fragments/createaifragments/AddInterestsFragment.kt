/*
 * Shows the interest tags from Constants.createAIData as a selectable list and keeps the parent
 * CreateAiFragment's button state in step with how many are picked. TagAdapter is given the
 * parent's selectedInterests list. The 3..5 count rule is checked on every resume and again from
 * the adapter's callback, and each check publishes an RxEvent.IsButtonEnabled over RxBus. The
 * fragment has to sit inside a CreateAiFragment, because parentFragment is cast without a check.
 */
package com.norviro.aiexperts.fragments.createaifragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.norviro.aiexperts.Constants
import com.norviro.aiexperts.RxBus
import com.norviro.aiexperts.RxEvent
import com.norviro.aiexperts.ViewModelFactory
import com.norviro.aiexperts.databinding.FragmentAddInterestsBinding
import com.norviro.aiexperts.fragments.CreateAiFragment
import com.norviro.aiexperts.networking.models.TaggableModel
import com.norviro.aiexperts.retrofit.RetrofitBuilder
import com.norviro.aiexperts.tagadapter.TagAdapter
import com.norviro.aiexperts.viewmodels.MainViewModel

class AddInterestsFragment : Fragment() {

    /**
     * Non-null only between onCreateView and onDestroyView. Reading binding outside that window
     * throws a NullPointerException.
     */
    private var _binding: FragmentAddInterestsBinding? = null
    private val binding get() = _binding!!
    private lateinit var viewModel: MainViewModel
    /**
     * Stops the adapter from being rebuilt on every resume. Once this is true, the tag list is
     * built only once for this fragment instance.
     */
    private var isTagListLoaded = false
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentAddInterestsBinding.inflate(inflater, container, false)

        viewModel =
            ViewModelProvider(this, ViewModelFactory(RetrofitBuilder(requireContext()).apiService)).get(
                MainViewModel::class.java
            )
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the fragment does not keep the destroyed view hierarchy alive.
        _binding = null
    }

    override fun onResume() {
        super.onResume()
        // Throws ClassCastException if this fragment is hosted by anything other than a
        // CreateAiFragment.
        val createAiFragment = parentFragment as CreateAiFragment
        createAiFragment.run {
            // Published again on each resume so the button matches this page's count when the user
            // returns. For example, 4 selected publishes true and 6 publishes false.
            if (selectedInterests.size in 3..5) {
                RxBus.publish(RxEvent.IsButtonEnabled(true))

            } else {
                RxBus.publish(RxEvent.IsButtonEnabled(false))

            }
        }
        if (!isTagListLoaded) {
            val tags = mutableListOf<TaggableModel>()
            // A null createAIData or a null interest list leaves tags empty, so the list shows
            // nothing and no error is raised.
            Constants.createAIData?.interest?.forEach {
                tags.add(TaggableModel(it))
            }

            binding.recycler.layoutManager =
                LinearLayoutManager(requireContext())
            // The callback reads the same selectedInterests reference that is passed here, so its
            // count is the parent's list.
            val adapter: TagAdapter =
                TagAdapter(
                    tags,
                    createAiFragment.selectedInterests,
                    requireActivity()
                ) {

                    // Re-applies the 3..5 rule to the parent's selectedInterests, for example 2
                    // selected disables the button and 3 enables it.
                    createAiFragment.run {
                        if (selectedInterests.size in 3..5) {
                            RxBus.publish(RxEvent.IsButtonEnabled(true))

                        } else {
                            RxBus.publish(RxEvent.IsButtonEnabled(false))

                        }
                    }
                }
            binding.recycler.adapter = adapter
            isTagListLoaded = true
        }
    }
}
