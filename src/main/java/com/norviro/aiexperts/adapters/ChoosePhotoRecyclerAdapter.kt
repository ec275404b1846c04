/*
 * Shows a list of photo URLs and marks at most one of them as selected with a border. selectedPos
 * lives in the adapter and starts at NO_POSITION, so no photo is marked at first. The click lambda
 * built in onBindViewHolder stores the holder's current position, redraws every row so the old
 * selection loses its border, and then passes the URL to itemClicked.
 */
package com.norviro.aiexperts.adapters

import android.annotation.SuppressLint
import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.norviro.aiexperts.databinding.ChoosePhotoRecyclerItemBinding
import java.util.ArrayList

class ChoosePhotoRecyclerAdapter(
    private val modelList: ArrayList<String>,
    private val activity: Activity,
    private val itemClicked: (String) -> Unit
)
    : RecyclerView.Adapter<ChoosePhotoRecyclerAdapter.ItemsViewHolder>() {

    /**
     * Only one index is stored, so no more than one row at a time can have the border.
     */
    private var selectedPos = RecyclerView.NO_POSITION

    class ItemsViewHolder(private val binding: ChoosePhotoRecyclerItemBinding): RecyclerView.ViewHolder(binding.root) {
        fun bind(selectedPos: Int, url: String, position: Int, @SuppressLint("UseRequireInsteadOfGet") activity: Activity, itemClicked: (String) -> Unit){

            Glide.with(activity).load(url).into(binding.itemProfile)

            // Both branches set the width, so a reused holder drops the border from a photo that
            // was selected before.
            if (selectedPos == position){
                binding.itemProfile.setBorderWidth(12f)
            } else {
                binding.itemProfile.setBorderWidth(0f)
            }

            binding.itemProfile.setOnClickListener {

                itemClicked(url)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemsViewHolder {
        return ItemsViewHolder(
            ChoosePhotoRecyclerItemBinding.inflate(
                LayoutInflater.from(parent.context),parent, false
            )
        )
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onBindViewHolder(holder: ItemsViewHolder, position: Int) {
        holder.bind(selectedPos, modelList[position], position, activity) {
            // The position is read when the click happens rather than captured at bind time, so it
            // stays right if rows have moved. It can be NO_POSITION, and then no row matches.
            selectedPos = holder.bindingAdapterPosition
            notifyDataSetChanged()
            itemClicked(it)
        }
    }

    override fun getItemCount(): Int {
        return modelList.size
    }
}
