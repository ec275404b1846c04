/*
 * Shows the user's chats as rows, one per ChatListModelElement: the bot's image, name and job, a
 * preview of the last message, a relative time and an unread badge. onBindViewHolder passes the
 * element at that position and both callbacks to ChatListHolder.bind, which sets every row view
 * from that element. A tap calls itemClicked, and a long press calls itemLongClicked and consumes
 * the event. updateChatList swaps the whole backing list and redraws all rows. The time strings
 * stored on messages are read as UTC with millisecond precision.
 */
package com.norviro.aiexperts.adapters

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Shader
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.norviro.aiexperts.R
import com.norviro.aiexperts.databinding.ChatListItemBinding
import com.norviro.aiexperts.gone
import com.norviro.aiexperts.networking.models.ChatListModelElement
import com.norviro.aiexperts.show
import com.norviro.aiexperts.toTimeAgo
import java.util.TimeZone
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.Locale

/**
 * chatList is a var so that updateChatList can replace the reference. itemClicked is public, while
 * the long-click callback stays private.
 */
class ChatListAdapter(
    private var chatList: ArrayList<ChatListModelElement>,
    private val context: Context,
    private val itemLongClicked: (ChatListModelElement) -> Unit,
    val itemClicked: (ChatListModelElement) -> Unit
) : RecyclerView.Adapter<ChatListAdapter.ChatListHolder>() {

    /**
     * Holders are reused across chats, so bind resets text, shader, colors, background and padding
     * on every call.
     */
    class ChatListHolder(private val binding: ChatListItemBinding) : RecyclerView.ViewHolder(binding.root) {
        @SuppressLint("SimpleDateFormat")
        fun bind(chatListModelElement: ChatListModelElement, position: Int, context: Context, itemLongClicked: (ChatListModelElement) -> Unit,
                 itemClicked: (ChatListModelElement) -> Unit) {

            //_____________ $SetUp $Images $Views _____________

                Glide.with(context).load(chatListModelElement.model.previewImageLink).into(binding.image)

            //_____________ $SetUp $Images $Views _____________

            //_____________ $OtherComponent _____________

                binding.name.text = chatListModelElement.model.name

                binding.type.text = chatListModelElement.model.botJob

                // A recycled row is cleared first, for a chat without messages or without a date.
                binding.lastMessage.text = ""
                binding.time.text = ""
                if (chatListModelElement.messages.size > 0){

                    // An image message shows the photo placeholder while its expireDate is still
                    // ahead. Once it has expired, or expires at exactly this moment, the preview
                    // becomes the content of the newest non-promo message. For example, expiry one
                    // hour ahead gives time > 0 and the placeholder, while one minute past gives
                    // time < 0 and the content.
                    if (chatListModelElement.messages.last().type != null && chatListModelElement.messages.last().type == "image"){
                        // The pattern has no zone field, so UTC is set explicitly. Without it the
                        // string would be read in device time, and the remaining time would shift
                        // by the device's UTC offset.
                        val dbSdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.getDefault()).apply {
                            timeZone = TimeZone.getTimeZone("UTC")
                        }

                        val expireDate = chatListModelElement.messages.lastOrNull()?.expireDate

                        if (expireDate != null){
                            // A string that does not match the pattern makes parse throw
                            // ParseException.
                            val dbTime = dbSdf.parse(expireDate)

                            // The milliseconds left until expiry, taken against the current device
                            // clock.
                            val time = dbTime.time - Date().time
                            if (time <= 0){
                                // findLast returns null when every message is a promo, and the
                                // preview then shows nothing.
                                binding.lastMessage.text = chatListModelElement.messages.findLast { it.type != "promo" }?.content
                            }else {
                                binding.lastMessage.text = context.getString(R.string.photo)
                            }
                        } else binding.lastMessage.text = context.getString(R.string.photo)
                    } else if (chatListModelElement.messages.last().type != null && chatListModelElement.messages.last().type == "audio") {
                        // Audio messages always show the fixed voice string rather than their
                        // content.
                        binding.lastMessage.text = context.getString(R.string.voiceGot)
                    } else {
                        // Any other type, including null, previews the newest non-promo message.
                        // When the last message is a promo, this is an earlier one.
                        binding.lastMessage.text = chatListModelElement.messages.findLast { it.type != "promo" }?.content
                    }

                    val dbSdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.getDefault()).apply {
                        timeZone = TimeZone.getTimeZone("UTC")
                    }

                    // The row time comes from the last message's updatedAt, parsed with the same
                    // UTC pattern as the expiry above.
                    val dateString = chatListModelElement.messages.lastOrNull()?.updatedAt

                    if (dateString != null){
                        val dbTime = dbSdf.parse(dateString)

                        if (dbTime != null){
                            // toTimeAgo receives the parsed epoch millis and also the raw string.
                            binding.time.text = dbTime.time.toTimeAgo(dateString)
                        }
                    }
                }

                if (chatListModelElement.unreadCount > 0){

                    binding.unReadLyt.show()

                    // The gradient runs vertically over the first 20 pixels of the text, from the
                    // lighter purple to the darker. CLAMP repeats the end color below that.
                    val pillGradientShader: Shader = LinearGradient(
                        0f, 0f, 0f, 20f,
                        intArrayOf(
                            Color.parseColor("#AA63FA"),
                            Color.parseColor("#5B3EEF")
                        ),
                        floatArrayOf(0f, 1f),
                        Shader.TileMode.CLAMP
                    )

                    // While a shader is set on the paint, it draws over the text color that is set
                    // later in bind.
                    binding.time.paint.shader = pillGradientShader

                    binding.unReadText.text = chatListModelElement.unreadCount.toString()

                }else {

                    // The shader must be cleared here, because a reused row may still carry it
                    // from an unread chat.
                    binding.time.paint.shader = null

                    binding.time.setTextColor(
                        ResourcesCompat.getColor(
                        context.resources, R.color.arrowColor, null))

                    binding.unReadLyt.gone()

                }

                if (chatListModelElement.model.isPremium){
                    binding.diamond.show()
                } else {
                    binding.diamond.gone()
                }

            //_____________ $OtherComponent _____________


            //_____________ $ItemsClicks _____________


                binding.item.setOnClickListener {

                    itemClicked(chatListModelElement)

                }

                binding.item.setOnLongClickListener {

                    itemLongClicked(chatListModelElement)

                    true
                }

                // These setTextColor calls run after the unread block, so they decide the time
                // color, including the white for special bots. A gradient shader on the paint
                // still draws over that color.
                if (chatListModelElement.model.isSpecial){

                    binding.slashID.setTextColor(ResourcesCompat.getColor(context.resources, R.color.absoluteWhite, null))
                    binding.type.setTextColor(ResourcesCompat.getColor(context.resources, R.color.absoluteWhite, null))
                    binding.time.setTextColor(ResourcesCompat.getColor(context.resources, R.color.absoluteWhite, null))
                    binding.lastMessage.setTextColor(ResourcesCompat.getColor(context.resources, R.color.absoluteWhite, null))

                    binding.itemBackground.background =
                        ResourcesCompat.getDrawable(context.resources,R.drawable.gradient_background_message, null)

                    // The same 8sdp dimension is used on all four sides. toInt drops the fraction
                    // of the pixel value.
                    binding.itemBackground.setPadding(
                        context.resources.getDimension(com.intuit.sdp.R.dimen._8sdp).toInt(),context.resources.getDimension(
                            com.intuit.sdp.R.dimen._8sdp
                        ).toInt(),context.resources.getDimension(
                            com.intuit.sdp.R.dimen._8sdp
                        ).toInt(),context.resources.getDimension(com.intuit.sdp.R.dimen._8sdp).toInt())

                }else {

                    binding.slashID.setTextColor(ResourcesCompat.getColor(context.resources, R.color.arrowColor, null))
                    binding.type.setTextColor(ResourcesCompat.getColor(context.resources, R.color.arrowColor, null))
                    binding.time.setTextColor(ResourcesCompat.getColor(context.resources, R.color.arrowColor, null))
                    binding.lastMessage.setTextColor(ResourcesCompat.getColor(context.resources, R.color.arrowColor, null))

                    // A null background and zero padding undo the special styling on a row that
                    // was reused from a special bot.
                    binding.itemBackground.background = null

                    binding.itemBackground.setPadding(0,0,0,0)
                }

            //_____________ $ItemsClicks _____________
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChatListHolder {
        // The row is inflated with the parent's context and not attached, so RecyclerView attaches
        // it itself.
        return ChatListHolder(
            ChatListItemBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
        )
    }

    override fun onBindViewHolder(holder: ChatListHolder, position: Int) {
        // The constructor's context is used for Glide, strings, colors and dimensions inside bind.
        holder.bind(chatList[position], position, context, itemLongClicked, itemClicked
        )
    }

    override fun getItemCount(): Int {
        return chatList.size
    }

    @SuppressLint("NotifyDataSetChanged")
    fun updateChatList(chatList: ArrayList<ChatListModelElement>){
        this.chatList = chatList

        // A full rebind is needed because the new list can differ at any position and in size.
        notifyDataSetChanged()
    }

    @SuppressLint("NotifyDataSetChanged")
    fun addMessage(chatMessage: String){

        notifyDataSetChanged()

    }
}
