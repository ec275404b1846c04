/*
 * Lets the user pick personality tags and a tone level for the AI being built in the parent
 * CreateAiFragment. The seekbar writes a type string into the parent. The tag list gives
 * TagAdapter the parent's selectedPersonalities and rechecks the 3..5 rule in its callback,
 * publishing IsButtonEnabled over RxBus. Resume publishes the same rule again, so coming back to
 * this page restores the button state. The tag list itself is built on the first resume only.
 */
package com.norviro.aiexperts.fragments.createaifragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.norviro.aiexperts.Constants
import com.norviro.aiexperts.RxBus
import com.norviro.aiexperts.RxEvent
import com.norviro.aiexperts.ViewModelFactory
import com.norviro.aiexperts.databinding.FragmentAddPersonalitiesBinding
import com.norviro.aiexperts.fragments.CreateAiFragment
import com.norviro.aiexperts.networking.models.TaggableModel
import com.norviro.aiexperts.retrofit.RetrofitBuilder
import com.norviro.aiexperts.tagadapter.TagAdapter
import com.norviro.aiexperts.viewmodels.MainViewModel

class AddPersonalitiesFragment : Fragment() {

    /**
     * Valid only from onCreateView until onDestroyView sets it back to null. Reading binding
     * outside that window throws.
     */
    private var _binding: FragmentAddPersonalitiesBinding? = null
    private val binding get() = _binding!!
    private lateinit var viewModel: MainViewModel

    /**
     * Set after the first adapter build. Later resumes then only publish the button state again.
     */
    private var isTagListLoaded = false
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentAddPersonalitiesBinding.inflate(inflater, container, false)

        viewModel =
            ViewModelProvider(this, ViewModelFactory(RetrofitBuilder(requireContext()).apiService)).get(
                MainViewModel::class.java
            )


        // Captured once for the seekbar listener. The cast throws ClassCastException outside a
        // CreateAiFragment.
        val createAiFragment = parentFragment as CreateAiFragment

        binding.seekbar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // Maps positions 0, 1 and 2 to type strings, and any other progress leaves type
                // unchanged. fromUser is not checked, so programmatic progress changes also write
                // type. If the seekbar never moves, the parent's type keeps whatever value it
                // already held.
                when (progress) {
                    0 -> {
                        createAiFragment.type = "friendly"
                    }
                    1 -> {
                        createAiFragment.type = "flirty"

                    }
                    2 -> {
                        createAiFragment.type = "sexy"
                    }
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {

            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {

            }

        })
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        val createAiFragment = parentFragment as CreateAiFragment
        createAiFragment.run {
            // For example, 2 selected publishes false, and 3, 4 or 5 selected publish true.
            if (selectedPersonalities.size in 3..5) {
                RxBus.publish(RxEvent.IsButtonEnabled(true))

            } else {
                RxBus.publish(RxEvent.IsButtonEnabled(false))

            }
        }
        if (!isTagListLoaded) {
            val tags = mutableListOf<TaggableModel>()
            // A null createAIData or a null personality list leaves tags empty, so nothing is
            // shown.
            Constants.createAIData?.personality?.forEach {
                tags.add(TaggableModel(it))
            }

            binding.recycler.layoutManager =
                LinearLayoutManager(requireContext())
            // The callback counts the same selectedPersonalities reference that is passed to the
            // adapter here.
            val adapter: TagAdapter =
                TagAdapter(
                    tags,
                    createAiFragment.selectedPersonalities,
                    requireActivity()
                ) {
                    // Re-applies the 3..5 rule to the parent's selectedPersonalities.
                    createAiFragment.run {
                        if (selectedPersonalities.size in 3..5) {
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

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the view binding so the old view hierarchy is not held after the view is
        // destroyed.
        _binding = null
    }
}
