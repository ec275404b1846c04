/*
 * Shows a list of strings in a RecyclerView and reports which one the user tapped. Each row is
 * inflated from ExpandLayoutItemsBinding and the holder writes its string into the gender text
 * view. A click on the row's item view sends that text back through the itemClick callback given
 * to the adapter.
 */
package com.norviro.aiexperts.adapters

import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.norviro.aiexperts.databinding.ExpandLayoutItemsBinding

class ExpandableLayoutAdapter(private val list: ArrayList<String>, private val activity: Activity, private val itemClick: ((String) -> Unit)) : RecyclerView.Adapter<ExpandableLayoutAdapter.ItemsViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemsViewHolder {
        val view = ExpandLayoutItemsBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ItemsViewHolder(view)
    }

    override fun onBindViewHolder(holder: ItemsViewHolder, position: Int) {
        holder.bind(list[position], activity, itemClick)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    class ItemsViewHolder (private val binding: ViewBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(label: String, activity: Activity,itemClick: ((String) -> Unit)) {
            // The holder stores its binding as the generic ViewBinding, so this cast gives access
            // to the row's views; a holder built from any other binding would throw
            // ClassCastException here.
            binding as ExpandLayoutItemsBinding
            binding.gender.text = label
            binding.item.setOnClickListener {
                // Reads the label back from the text view rather than capturing label, which
                // yields the same string as long as nothing else rewrites the text.
                itemClick(binding.gender.text.toString())
            }
        }

    }
}
