/*
 * Shows a summary card for the newly created AI and lets the user share a link to it. All data
 * comes from the parent CreateAiFragment: its resultData supplies the name, preview image and job
 * text, and its selectedPersonalities supplies up to two tags. The views are filled in onResume
 * rather than onCreateView, so each time the page comes back into view it shows whatever the
 * parent holds at that moment.
 */
package com.norviro.aiexperts.fragments.createaifragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.bumptech.glide.Glide
import com.norviro.aiexperts.ViewModelFactory
import com.norviro.aiexperts.addSpecialBounce
import com.norviro.aiexperts.databinding.FragmentAiCreatedBinding
import com.norviro.aiexperts.fragments.CreateAiFragment
import com.norviro.aiexperts.retrofit.RetrofitBuilder
import com.norviro.aiexperts.shareLink
import com.norviro.aiexperts.viewmodels.MainViewModel

class AICreatedFragment : Fragment() {

    private var _binding: FragmentAiCreatedBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws
     * because _binding is null.
     */
    private val binding: FragmentAiCreatedBinding get() = _binding!!
    private lateinit var viewModel: MainViewModel

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentAiCreatedBinding.inflate(inflater, container, false)
        viewModel = ViewModelProvider(this, ViewModelFactory(RetrofitBuilder(requireContext()).apiService)).get(MainViewModel::class.java)
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // The cast throws if this fragment is not hosted as a child of CreateAiFragment.
        val pagerFragment: CreateAiFragment = parentFragment as CreateAiFragment
        binding.name.text = pagerFragment.resultData?.name
        Glide.with(requireActivity()).load(pagerFragment.resultData?.previewImageLink).into(binding.placeHolderImage)
        binding.aiDescription.text = pagerFragment.resultData?.botJob
        // Only the first two personalities are shown. With fewer, the size checks leave the
        // untouched tags with their layout text.
        if (pagerFragment.selectedPersonalities.size > 0) binding.tagView1.text = pagerFragment.selectedPersonalities[0]
        if (pagerFragment.selectedPersonalities.size > 1) binding.tagView2.text = pagerFragment.selectedPersonalities[1]
        binding.shareCard.addSpecialBounce()
        binding.shareCard.setOnClickListener { 
            // resultData is read at click time, not when the listener is set. If it is still null,
            // the tap does nothing.
            pagerFragment.resultData?.let { requireActivity().shareLink(it.id, it.name) }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }
}
