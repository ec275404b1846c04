/*
 * Lists custom AI models in a RecyclerView, with an optional create tile at the first position.
 * getItemViewType gives position 0 the create type when showCreateItem is true and gives every
 * other position the model type. onCreateViewHolder picks the matching binding. bind() switches on
 * the same numbers, either wiring the create callback or filling in the name, preview image and
 * description along with the share and open handlers. The item count equals the model list size.
 */
package com.norviro.aiexperts.adapters

import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.bumptech.glide.Glide
import com.norviro.aiexperts.addSpecialBounce
import com.norviro.aiexperts.databinding.PersonalAiCreateItemBinding
import com.norviro.aiexperts.databinding.PersonalAiRecyclerItemBinding
import com.norviro.aiexperts.networking.models.CustomAIModelItem
import com.norviro.aiexperts.networking.models.CustomAIModelList

class PersonalAIRecyclerAdapter(private val modelList: CustomAIModelList, private val activity: Activity, val showCreateItem: Boolean, private val itemClicked: (CustomAIModelItem) -> Unit, val createItemClick: () -> Unit, private val onClickedShare: (CustomAIModelItem) -> Unit) : RecyclerView.Adapter<PersonalAIRecyclerAdapter.ItemsViewHolder>() {

    /**
     * These are the view type ids; bind() compares against the literals 1 and 2, so these values
     * must stay in step with it.
     */
    private val createAI = 1
    private val userAI = 2

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemsViewHolder {
        val createBinding = PersonalAiCreateItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        val userBinding = PersonalAiRecyclerItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return when (viewType) {
            createAI -> {
                ItemsViewHolder(createBinding)
            }
            userAI -> {
                ItemsViewHolder(userBinding)
            }
            else -> {
                // Any unrecognized view type falls back to the model row layout.
                ItemsViewHolder(userBinding)
            }
        }

    }

    override fun getItemViewType(position: Int): Int {
        // Example: with showCreateItem true, position 0 gives 1 and position 3 gives 2; with it
        // false, every position gives 2.
        return if (position == 0 && showCreateItem) {
            createAI
        } else {
            userAI
        }
    }

    override fun onBindViewHolder(holder: ItemsViewHolder, position: Int) {
        // holder.itemViewType is the type recorded from getItemViewType when the holder was
        // created, so bind() casts to the same binding class that onCreateViewHolder inflated.
        holder.bind(showCreateItem,modelList[position], position, activity, holder.itemViewType,createItemClick, itemClicked, onClickedShare)
    }

    override fun getItemCount(): Int {
        return modelList.size
    }

    class ItemsViewHolder (private val binding: ViewBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(showCreateItem: Boolean,
            modelListItem: CustomAIModelItem,
            position: Int,
            activity: Activity,
            viewType: Int,
            createItemClick: () -> Unit,
            itemClicked: (CustomAIModelItem) -> Unit,
            onClickedShare: (CustomAIModelItem) -> Unit
        ) {
            when (viewType) {
                // For the create tile only the click is wired, and the model item passed in is not
                // read.
                1 -> {
                    binding as PersonalAiCreateItemBinding
                    binding.item.setOnClickListener {
                        createItemClick()
                    }
                }
                2 -> {
                    binding as PersonalAiRecyclerItemBinding
                    binding.aiCategory.text = modelListItem.name
                    // Glide loads previewImageLink asynchronously into the image view, with the
                    // request scoped to the activity.
                    Glide.with(activity).load(modelListItem.previewImageLink).into(binding.itemImage)
                    binding.aiDescription.text = modelListItem.description
                    binding.shareCard.addSpecialBounce()
                    // The listeners are set again on every bind, so a recycled holder reports the
                    // model it currently shows.
                    binding.shareCard.setOnClickListener {
                        onClickedShare(modelListItem)
                    }
                    binding.item.setOnClickListener {
                        itemClicked(modelListItem)
                    }
                }
            }
        }
    }
}
