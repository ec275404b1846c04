/*
 * Collects the extra details for the AI being created: a name, the isMy text, a sex and a
 * relationship, each picked from an expandable list. Every value is written straight into the
 * parent CreateAiFragment's additionalData. After every edit or pick the same completeness check
 * runs, and its result is published as RxEvent.IsButtonEnabled on RxBus. The fragment never
 * touches the button itself. onResume shows the image chosen earlier in the parent and publishes
 * the check again, so the button state matches this page whenever it comes into view.
 */
package com.norviro.aiexperts.fragments.createaifragments

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.norviro.aiexperts.Constants
import com.norviro.aiexperts.R
import com.norviro.aiexperts.RxBus
import com.norviro.aiexperts.RxEvent
import com.norviro.aiexperts.ViewModelFactory
import com.norviro.aiexperts.adapters.ExpandableLayoutAdapter
import com.norviro.aiexperts.databinding.FragmentAddDetailBinding
import com.norviro.aiexperts.fragments.CreateAiFragment
import com.norviro.aiexperts.retrofit.RetrofitBuilder
import com.norviro.aiexperts.viewmodels.MainViewModel

class AddDetailFragment : Fragment() {

    private var _binding: FragmentAddDetailBinding? = null
    private val binding: FragmentAddDetailBinding get() = _binding!!
    private lateinit var viewModel: MainViewModel
    /**
     * Read from Constants.createAIData, which CreateAiFragment loads before it shows the steps.
     * If it is null, neither list gets an adapter and the button is never enabled.
     */
    val listGenders get() = Constants.createAIData?.sex
    /**
     * Like listGenders, it is re-read from Constants on each access instead of being cached.
     */
    val relationList get() = Constants.createAIData?.relationship
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentAddDetailBinding.inflate(inflater, container, false)
        viewModel = ViewModelProvider(
            this, ViewModelFactory(RetrofitBuilder(requireContext()).apiService)
        ).get(MainViewModel::class.java)
        // The two header TextViews serve as the record of the current choice. The checks compare
        // their text against the lists, so a header still showing its placeholder counts as
        // nothing chosen.
        val textViewGenders = binding.expandableLayout.headerLayout.findViewById<TextView>(R.id.header_text)
        val textViewRelation = binding.expandableLayoutRelation.headerLayout.findViewById<TextView>(R.id.header_text)

        // Each arrow is rotated to 180 degrees while its list is open and back to 0 when closed.
        val imageViewGender = binding.expandableLayout.headerLayout.findViewById<ImageView>(R.id.arrow)
        val imageViewRelation = binding.expandableLayoutRelation.headerLayout.findViewById<ImageView>(R.id.arrow)

        // The cast throws if the parent is not CreateAiFragment. The watchers and callbacks below
        // all capture this one reference.
        val pagerFragment: CreateAiFragment = parentFragment as CreateAiFragment
        // The handler branches on the open state at the moment of the tap. Opening one list hides
        // the other and resets that list's arrow, so the two are not left open together.
        binding.expandableLayout.setOnHeaderClickListener {
            if (binding.expandableLayout.isOpened) {
                imageViewGender.animate().rotation(0f).setDuration(300).start()
            } else {
                binding.expandableLayoutRelation.hide()
                imageViewRelation.animate().rotation(0f).setDuration(300).start()
                imageViewGender.animate().rotation(180f).setDuration(300).start()
                // Scrolls after 200 ms, once the opened list has had time to lay out, unless the
                // view is gone by then.
                binding.scrollView.postDelayed({
                    _binding?.scrollView?.fullScroll(View.FOCUS_DOWN)
                }, 200)
            }
        }
        binding.name.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(text: Editable?) {
                // The value is stored trimmed, and the check below takes a name of only spaces as
                // empty.
                pagerFragment.additionalData.name = text?.trim().toString()
                // The button is enabled only if name and isMy are not blank and both header texts
                // match an entry of their list. The placeholder header text matches none. The same
                // rule is repeated in every watcher, both list callbacks and onResume, so keep
                // them in sync.
                if (text.isNullOrBlank() || binding.isMy.text.isBlank() || listGenders?.contains(textViewGenders.text) != true || relationList?.contains(textViewRelation.text) != true) {
                    RxBus.publish(RxEvent.IsButtonEnabled(false))
                } else {
                    RxBus.publish(RxEvent.IsButtonEnabled(true))
                }
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }
        })
        // Mirrors the name watcher with the roles swapped: the changed text is isMy, and the name
        // is read from its field.
        binding.isMy.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(text: Editable?) {
                // Stored trimmed, the same way as name.
                pagerFragment.additionalData.isMy = text?.trim().toString()
                if (text.isNullOrBlank() || binding.name.text.isBlank() || listGenders?.contains(textViewGenders.text) != true || relationList?.contains(textViewRelation.text) != true) {
                    RxBus.publish(RxEvent.IsButtonEnabled(false))
                } else {
                    RxBus.publish(RxEvent.IsButtonEnabled(true))
                }
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }
        })
        binding.expandableLayoutRelation.setOnHeaderClickListener {
            if (binding.expandableLayoutRelation.isOpened) {
                imageViewRelation.animate().rotation(0f).setDuration(300).start()
            } else {
                binding.expandableLayout.hide()
                imageViewGender.animate().rotation(0f).setDuration(300).start()
                imageViewRelation.animate().rotation(180f).setDuration(300).start()
                binding.scrollView.postDelayed({
                    _binding?.scrollView?.fullScroll(View.FOCUS_DOWN)
                }, 200)

            }
        }
        // Each expandable layout holds a RecyclerView with the same id, so each one is looked up
        // inside its own content layout to get the right one.
        val recyclerView = binding.expandableLayout.contentLayout.findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
        // With no sex list, the RecyclerView gets no adapter and stays empty.
        recyclerView.adapter = listGenders?.let { list ->
            ExpandableLayoutAdapter(list, requireActivity(), itemClick = { string ->
                textViewGenders.text = string
                pagerFragment.additionalData.sex = string
                textViewGenders.setTextColor(
                    ResourcesCompat.getColor(resources, R.color.black, null)
                )
                binding.expandableLayout.headerLayout.performClick()
                if (binding.isMy.text.isBlank() || binding.name.text.isBlank() || listGenders?.contains(textViewGenders.text) != true || relationList?.contains(textViewRelation.text) != true) {
                    RxBus.publish(RxEvent.IsButtonEnabled(false))
                } else {
                    RxBus.publish(RxEvent.IsButtonEnabled(true))
                }
            })
        }
        val recyclerViewRelation = binding.expandableLayoutRelation.contentLayout.findViewById<RecyclerView>(R.id.recyclerView)
        recyclerViewRelation.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
        // Same flow as the sex list, but it writes relationship, recolors the relation header and
        // closes the relation list.
        recyclerViewRelation.adapter = relationList?.let { list ->
            ExpandableLayoutAdapter(list, requireActivity(), itemClick = { string ->
                textViewRelation.text = string
                pagerFragment.additionalData.relationship = string
                textViewRelation.setTextColor(
                    ResourcesCompat.getColor(resources, R.color.black, null)
                )
                binding.expandableLayoutRelation.headerLayout.performClick()
                if (binding.isMy.text.isBlank() || binding.name.text.isBlank() || listGenders?.contains(textViewGenders.text) != true || relationList?.contains(textViewRelation.text) != true) {
                    RxBus.publish(RxEvent.IsButtonEnabled(false))
                } else {
                    RxBus.publish(RxEvent.IsButtonEnabled(true))
                }
            })
        }
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    /**
     * Runs on every return to this page, so an image picked in another step appears without
     * rebuilding the view.
     */
    override fun onResume() {
        super.onResume()
        val pagerFragment: CreateAiFragment = parentFragment as CreateAiFragment
        // An empty path means no image has been chosen, and the placeholder stays. Gallery picks
        // load from the Uri; otherwise the path string is passed to Glide.
        if (pagerFragment.selectedUrl.path != "") {
            if (pagerFragment.selectedUrl.fromGallery) Glide.with(requireActivity())
                .load(pagerFragment.selectedUrl.uri).into(binding.itemProfile)
            else Glide.with(requireActivity()).load(pagerFragment.selectedUrl.path)
                .into(binding.itemProfile)
        }
        // Looked up again because the header views found in onCreateView are local to that method.
        // They still hold any earlier picks while the view exists.
        val textViewGenders = binding.expandableLayout.headerLayout.findViewById<TextView>(R.id.header_text)
        val textViewRelation = binding.expandableLayoutRelation.headerLayout.findViewById<TextView>(R.id.header_text)
        // Example: name "Max", isMy "friend", but the sex header still shows its placeholder. The
        // sex list does not contain that text, so false is published.
        if (binding.isMy.text.isBlank() || binding.name.text.isBlank() || listGenders?.contains(textViewGenders.text) != true || relationList?.contains(textViewRelation.text) != true) {
            RxBus.publish(RxEvent.IsButtonEnabled(false))
        } else {
            RxBus.publish(RxEvent.IsButtonEnabled(true))
        }
    }
}
