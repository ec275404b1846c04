/*
 * Fills a RecyclerView with one card per AIModelItem from the list given at construction.
 * onCreateViewHolder inflates a card binding, and onBindViewHolder hands ItemsViewHolder.bind the
 * item at that position together with the adapter's inflater, Activity and callbacks. bind then
 * sets the card's image, counts, texts, badges, border and click listeners. Clicks leave through
 * the callbacks: tapping the image calls itemClicked with the item, the report dialog's lambda
 * calls itemReported, and the share card builds a link from the item's id and name. The list is
 * read by index on every bind, so whoever changes it must also send the matching notify call.
 */
package com.norviro.aiexperts.adapters

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.absolutePadding
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.norviro.aiexperts.AppConfig
import com.norviro.aiexperts.Dialog
import com.norviro.aiexperts.addSpecialBounce
import com.norviro.aiexperts.gone
import com.norviro.aiexperts.databinding.AiRcyclerItemsBinding
import com.norviro.aiexperts.networking.models.AIModelItem
import com.norviro.aiexperts.shareLink
import com.norviro.aiexperts.show
import ir.kaaveh.sdpcompose.sdp

/**
 * The Activity serves as both the Glide context and the receiver of shareLink, and the inflater is
 * used only to build the report dialog. The callbacks are passed into bind on every call instead
 * of being stored in the holder.
 */
class AIRecyclerAdapter(
    private val layoutInflater: LayoutInflater,
    private val modelList: ArrayList<AIModelItem>,
    private val activity: Activity,
    private val isLiked: (AIModelItem, ImageView) -> Unit,
    private val itemClicked: (AIModelItem) -> Unit,
    private val itemReported: (String) -> Unit
)
    : RecyclerView.Adapter<AIRecyclerAdapter.ItemsViewHolder>() {

    /**
     * Each view that bind sets conditionally is set both ways (show or gone, special or plain
     * border), so a reused holder keeps nothing from the item it showed before.
     */
    class ItemsViewHolder(private val binding: AiRcyclerItemsBinding): RecyclerView.ViewHolder(binding.root) {

        @SuppressLint("CheckResult")
        fun bind(layoutInflater: LayoutInflater,item: AIModelItem, position: Int, @SuppressLint("UseRequireInsteadOfGet") activity: Activity,
                 isLiked: (AIModelItem,ImageView) -> Unit, itemClicked: (AIModelItem) -> Unit,
                 itemReported: (String) -> Unit){

            //_____________ $SetUp $Images $Views _____________
                Glide.with(activity).load(item.previewImageLink).into(binding.itemImage)

                // The count is turned into a String first, because setText with an Int would treat
                // the number as a string resource id.
                binding.chatCount.text = item.sessionCount.toString()

                binding.reportCard.setOnClickListener {
                    Dialog.reportDialog(
                        layoutInflater,
                        activity
                    ) {
                        // itemReported runs only when Dialog.reportDialog calls this trailing
                        // lambda, and the value it receives is the preview image link, not the
                        // item id.
                        itemReported(item.previewImageLink)
                    }
                }
            //_____________ $SetUp $Images $Views _____________

            //_____________ $OtherComponent _____________
                binding.aiCategory.text  = item.botJob

                binding.aiDescription.text  = item.description

                // Both branches call setContent, so the Compose view in a reused row is always
                // replaced and never keeps the previous item's border.
                if (item.isSpecial){
                    binding.composeBorder.setContent {
                        Box(
                            modifier = Modifier
                                .absolutePadding(top = 10.sdp, left = 6.sdp, right = 8.sdp, bottom = 0.sdp)
                                .fillMaxSize()
                                .border(
                                    border = BorderStroke(0.5.dp, Brush.radialGradient(
                                        colors = listOf(Color(0xFFA94FFA), Color(0xFF43F2F0), Color(0xFFB5B048)),
                                        center = Offset.Infinite
                                    )),
                                    shape = RoundedCornerShape(15.sdp)
                                )
                        )
                    }
                }else {
                    // The three transparent colors make the stroke invisible while the box keeps
                    // the same shape. The left inset here is 1.sdp, against 6.sdp for special
                    // items.
                    binding.composeBorder.setContent {
                        Box(
                            modifier = Modifier
                                .absolutePadding(top = 10.sdp, left = 1.sdp, right = 8.sdp, bottom = 0.sdp)
                                .fillMaxSize()
                                .border(
                                    border = BorderStroke(0.5.dp, Brush.radialGradient(
                                        colors = listOf(Color.Transparent, Color.Transparent, Color.Transparent),
                                        center = Offset.Infinite
                                    )),
                                    shape = RoundedCornerShape(15.sdp)
                                )
                        )
                    }
                }

                // bind sets a click listener on the image only, so other parts of the card do not
                // call itemClicked.
                binding.itemImage.setOnClickListener {
                    itemClicked(item)
                }

                if (item.isPremium){
                    binding.diamond.show()
                } else {
                    binding.diamond.gone()
                }

                // voice is a nullable Boolean, and the explicit == true means null counts as
                // false. The call animation shows only if the item has voice and
                // AppConfig.voiceService() also returns true.
                if (item.voice != null && item.voice == true && AppConfig.voiceService()){
                    binding.callLottie.show()
                }else {
                    binding.callLottie.gone()
                }

                binding.shareCard.addSpecialBounce()

                binding.shareCard.setOnClickListener {
                    // The share target is built from the item's id and name through the Activity
                    // extension.
                    activity.shareLink(item.id, item.name)
                }
            //_____________ $OtherComponent _____________

            //_____________ $SetLabels _____________
                binding.aiName.text = item.name
            //_____________ $SetLabels _____________

            //_____________ $SetBackground _____________
                Glide.with(activity).asBitmap().load(item.background).into(object : CustomTarget<Bitmap>(){
                    // No view or field holds the bitmap, so there is nothing to release when Glide
                    // clears this target.
                    override fun onLoadCleared(placeholder: Drawable?) {}

                    // The loaded bitmap is currently not applied to any view
                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    }
                })
            //_____________ $SetBackground _____________
        }
    }

    /**
     * attachToRoot is false because RecyclerView adds the row to the parent itself. The parent's
     * context is used here instead of the constructor's inflater.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemsViewHolder {
        return ItemsViewHolder(
            AiRcyclerItemsBinding.inflate(
                LayoutInflater.from(parent.context),parent, false
            )
        )
    }

    override fun onBindViewHolder(holder: ItemsViewHolder, position: Int) {
        // position is passed along, but bind reads everything it shows from the item itself.
        holder.bind(layoutInflater,modelList[position],position, activity, isLiked, itemClicked, itemReported)
    }

    override fun getItemCount(): Int {
        // The size is read from the live list on each call, so it matches whatever the list holds
        // at that moment.
        return modelList.size
    }
}
