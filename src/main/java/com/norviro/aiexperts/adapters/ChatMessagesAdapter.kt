/*
 * Shows a chat conversation in a RecyclerView by mapping each Message's role and type to an
 * integer view type, inflating the matching row layout, and filling it in ChatHolder.bind, which
 * switches on that same integer. The adapter passes every callback and shared object into bind on
 * each call, so the nested holder needs no reference back to the adapter. Text and image rows can
 * be reported: the content or URL goes into Preferences, and later binds of a matching row show a
 * placeholder. Image, video, promo and no-credit rows read Constants.user's premium flag and send
 * other users to SubscriptionActivity. All audio rows share one MediaPlayer, and the companion's
 * audioUrls map records which clip it holds, so a row knows whether play must load its clip first.
 */
package com.norviro.aiexperts.adapters

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.media.MediaPlayer
import android.util.Log
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.bumptech.glide.Glide
import com.norviro.aiexperts.AppConfig
import com.norviro.aiexperts.Constants
import com.norviro.aiexperts.Dialog
import com.norviro.aiexperts.FirebaseEvents
import com.norviro.aiexperts.Preferences
import com.norviro.aiexperts.R
import com.norviro.aiexperts.activities.SubscriptionActivity
import com.norviro.aiexperts.addMildBounce
import com.norviro.aiexperts.addSpecialBounce
import com.norviro.aiexperts.databinding.ChatMessagesItemDailySystemBinding
import com.norviro.aiexperts.databinding.ChatMessagesItemImageLeftBinding
import com.norviro.aiexperts.databinding.ChatMessagesItemLeftBinding
import com.norviro.aiexperts.databinding.ChatMessagesItemMissedcallBinding
import com.norviro.aiexperts.databinding.ChatMessagesItemNocreditBinding
import com.norviro.aiexperts.databinding.ChatMessagesItemPromoBinding
import com.norviro.aiexperts.databinding.ChatMessagesItemRightBinding
import com.norviro.aiexperts.databinding.ChatMessagesItemSystemBinding
import com.norviro.aiexperts.databinding.ChatMessagesItemVideoLeftBinding
import com.norviro.aiexperts.databinding.ChatMessagesTypingBinding
import com.norviro.aiexperts.databinding.ItemAssistantAudioLayoutBinding
import com.norviro.aiexperts.databinding.ItemSenderAudioLayoutBinding
import com.norviro.aiexperts.databinding.NothingViewBinding
import com.norviro.aiexperts.gone
import com.norviro.aiexperts.getDummyWaveSample
import com.norviro.aiexperts.helpers.SeekBarOnProgressChanged
import com.norviro.aiexperts.helpers.Utils
import com.norviro.aiexperts.helpers.WaveGravity
import com.norviro.aiexperts.helpers.WaveformSeekBar
import com.norviro.aiexperts.millisecToTime
import com.norviro.aiexperts.networking.models.Message
import com.norviro.aiexperts.show
import com.norviro.aiexperts.toLocalNumber
import com.norviro.aiexperts.utcToLocal
import com.safedk.android.utils.Logger
import com.stfalcon.imageviewer.StfalconImageViewer
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.WeakHashMap
import jp.wasabeef.glide.transformations.BlurTransformation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * chatList is kept by reference, and addMessage appends to it. mediaPlayer defaults to one new
 * player that every audio row of this adapter shares. timeText and promoText receive a timer
 * TextView and the raw expireDate string, or an empty string when it is null, so the caller can
 * take over the countdown text after bind has set a static value.
 */
class ChatMessagesAdapter(
    private val layoutInflater: LayoutInflater,
    private val activity: Activity,
    private var chatList: ArrayList<Message>,
    private val context: Context,
    private val isModelPremium: Boolean,
    private val itemCopied: (String) -> Unit,
    val watchAdsClicked: () -> Unit,
    private val timeText: (TextView, String) -> Unit,
    private val promoText: (TextView, String) -> Unit,
    private val mediaPlayer: MediaPlayer = MediaPlayer(),
    private val lifeCycleScope: CoroutineScope,
    private val onVideoClicked: (String) -> Unit
) :
    RecyclerView.Adapter<ChatMessagesAdapter.ChatHolder>() {

    /**
     * These numbers must match the literal branch keys in ChatHolder.bind (1, 2, 4, 5, 6, 7, 9,
     * 10, 11, 12, 14, 15, 20), because bind switches on the raw view type rather than on these fields.
     * If one changes here, the matching bind branch must change too, or the cast there will hit
     * the wrong binding.
     */
    private val text = 1
    private val sender = 2
    private val typing = 4
    private val noCredit = 5
    private val creditAdded = 6
    private val image = 7
    /**
     * Assistant audio (14) and the user's own audio (11) share one branch in bind, which reads
     * both through the assistant audio binding.
     */
    private val audio = 14
    private val missedCall = 15
    /**
     * Promo (9) and premium (10) are assistant rows chosen by the message type, not by the role.
     */
    private val promo = 9
    private val premium = 10
    private val senderAudio = 11
    private val dailyChatSystem = 12
    private val video = 20
    /**
     * No branch in bind handles 250, so a row of this type gets the empty layout and nothing is
     * bound into it.
     */
    private val unknown = 250

    /**
     * Every call inflates all fourteen bindings below, none attached to parent, and the closing
     * when wraps only the one matching viewType; the rest are dropped. Any viewType not listed,
     * including unknown, gets the empty view.
     */
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ChatHolder {
        val layoutViewLeft: ChatMessagesItemLeftBinding = ChatMessagesItemLeftBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        val layoutViewRight: ChatMessagesItemRightBinding = ChatMessagesItemRightBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        // bind reads this layout through ItemAssistantAudioLayoutBinding.bind on its root, so it
        // must keep the assistant audio layout's view ids and view types.
        val layoutViewSenderAudio: ItemSenderAudioLayoutBinding =
            ItemSenderAudioLayoutBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
        val layoutTyping: ChatMessagesTypingBinding = ChatMessagesTypingBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        val layoutNoCredit: ChatMessagesItemNocreditBinding = ChatMessagesItemNocreditBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        val layoutSystem: ChatMessagesItemSystemBinding =
            ChatMessagesItemSystemBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
        val layoutSystemDailyChat = ChatMessagesItemDailySystemBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        val layoutViewLeftImage: ChatMessagesItemImageLeftBinding =
            ChatMessagesItemImageLeftBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )

        val layoutViewEmpty: NothingViewBinding =
            NothingViewBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
        val layoutViewPromo: ChatMessagesItemPromoBinding = ChatMessagesItemPromoBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        // Premium-only rows reuse the no-credit layout class; branch 10 of bind shows the
        // subscribe button on it and hides the watch-ads button.
        val layoutViewPremiumNoCredit: ChatMessagesItemNocreditBinding =
            ChatMessagesItemNocreditBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
        val layoutViewAudioRec: ItemAssistantAudioLayoutBinding =
            ItemAssistantAudioLayoutBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
        val layoutViewMissedCall: ChatMessagesItemMissedcallBinding =
            ChatMessagesItemMissedcallBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
        val layoutViewVideo: ChatMessagesItemVideoLeftBinding =
            ChatMessagesItemVideoLeftBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
        return when (viewType) {
            text -> ChatHolder(layoutViewLeft)
            sender -> ChatHolder(layoutViewRight)
            senderAudio -> ChatHolder(layoutViewSenderAudio)
            typing -> ChatHolder(layoutTyping)
            noCredit -> ChatHolder(layoutNoCredit)
            creditAdded -> ChatHolder(layoutSystem)
            image -> ChatHolder(layoutViewLeftImage)
            promo -> ChatHolder(layoutViewPromo)
            premium -> ChatHolder(layoutViewPremiumNoCredit)
            dailyChatSystem -> ChatHolder(layoutSystemDailyChat)
            audio -> ChatHolder(layoutViewAudioRec)
            missedCall -> ChatHolder(layoutViewMissedCall)
            video -> ChatHolder(layoutViewVideo)
            else -> ChatHolder(layoutViewEmpty)
        }
    }

    /**
     * holder.itemViewType is the value getItemViewType returned when this holder was created, so
     * the cast in bind matches the binding that onCreateViewHolder inflated for it.
     */
    override fun onBindViewHolder(
        holder: ChatHolder,
        position: Int
    ) {
        val item = chatList[position]

        holder.bind(
            item, lifeCycleScope, mediaPlayer,
            position, context, layoutInflater, activity,
            holder.itemViewType, itemCopied, watchAdsClicked, isModelPremium, timeText, promoText, onVideoClicked
        )
    }


    override fun getItemCount(): Int {
        return chatList.size
    }

    /**
     * Matching is exact on the strings. For example, role "user" with type "audio" gives 11, role
     * "assistant" with a null type gives 1, and role "assistant" with a type not listed gives 250.
     * Any other role also gives 250.
     */
    override fun getItemViewType(position: Int): Int {
        return when (chatList[position].role) {
            "system" -> dailyChatSystem
            "typing" -> typing
            "creditAdded" -> creditAdded
            "user" -> if (chatList[position].type == "audio") senderAudio else sender
            "noCredit" -> noCredit
            "assistant" -> {
                when (chatList[position].type) {
                    "missedCall" -> missedCall
                    "audio" -> audio
                    // An assistant message without a type is drawn as plain text.
                    null, "text" -> text
                    "image" -> image
                    "video" -> video
                    "premium" -> premium
                    "promo" -> promo
                    else -> unknown
                }
            }

            else -> unknown
        }
    }

    /**
     * The message is appended in place on the list given to the constructor. The full-refresh
     * notify rebinds every visible row, including the audio rows, and each of those re-prepares
     * the shared player unless a clip is playing.
     */
    fun addMessage(message: Message) {
        chatList.add(message)
        notifyDataSetChanged()
    }


    /**
     * The binding is held as the base ViewBinding, and bind casts it back to the concrete class
     * chosen in onCreateViewHolder. Holders are recycled across messages, so the branches set
     * visibility, text and colors on each path rather than relying on layout defaults.
     */
    class ChatHolder(private val binding: ViewBinding) :
        RecyclerView.ViewHolder(binding.root) {
        /**
         * bind selects its branch only from viewType, so a viewType whose binding does not match
         * the cast in its branch would throw. position is passed in but no branch reads it.
         */
        fun bind(
            message: Message,
            lifeCycleScope: CoroutineScope,
            mediaPlayer: MediaPlayer,
            position: Int,
            context: Context,
            layoutInflater: LayoutInflater,
            activity: Activity,
            viewType: Int,
            itemCopied: (String) -> Unit,
            watchAdsClicked: () -> Unit,
            isModelPremium: Boolean,
            timeText: (TextView, String) -> Unit,
            promoText: (TextView, String) -> Unit,
            onVideoClicked: (String) -> Unit
        ) {
            when (viewType) {
                1 -> { //Left
                    val leftBinding = binding as ChatMessagesItemLeftBinding
                    // A text row counts as reported when its exact content string is in the stored
                    // list, so any other message with the same text also shows as reported.
                    if (Preferences.getReportedTextList(context)
                            .contains(message.content)
                    ) {
                        // The reported look hides the time, copy and report views and replaces the
                        // text with the messageReported string.
                        gone(leftBinding.time)
                        leftBinding.message.text =
                            context.getString(R.string.messageReported)
                        gone(leftBinding.reportIcon)
                        gone(leftBinding.copyText)
                    } else {
                        // These views are shown again here because a recycled holder may have
                        // hidden them while showing a reported message.
                        show(leftBinding.copyText)
                        show(leftBinding.reportIcon)
                        leftBinding.message.text = message.content
                        val time = message.createdAt

                        // The default colors are set before the voice check so that a holder
                        // reused from a voice message does not keep the white-on-voice colors.
                        leftBinding.cardView.setCardBackgroundColor(
                            ResourcesCompat.getColor(
                                context.resources,
                                R.color.chatLeftBackground,
                                null
                            )
                        )
                        leftBinding.time.setTextColor(
                            ResourcesCompat.getColor(
                                context.resources,
                                R.color.receiverCol,
                                null
                            )
                        )
                        show(leftBinding.time)
                        leftBinding.message.setTextColor(
                            ResourcesCompat.getColor(
                                context.resources,
                                R.color.chatLeftText,
                                null
                            )
                        )
                        // The call button is hidden by default and shown only for voice messages,
                        // for the same recycling reason.
                        gone(leftBinding.callBtn)
                        if (message.voice == true) {
                            leftBinding.cardView.setCardBackgroundColor(
                                ResourcesCompat.getColor(
                                    context.resources,
                                    R.color.colorVoiceRec,
                                    null
                                )
                            )
                            leftBinding.time.setTextColor(
                                ResourcesCompat.getColor(
                                    context.resources,
                                    R.color.absoluteWhite,
                                    null
                                )
                            )
                            leftBinding.message.setTextColor(
                                ResourcesCompat.getColor(
                                    context.resources,
                                    R.color.absoluteWhite,
                                    null
                                )
                            )
                            show(leftBinding.callBtn)
                        }
                        time?.let {
                            leftBinding.time.text = utcToLocal("HH:mm", it)
                        }

                        leftBinding.cardView.addMildBounce()
                        leftBinding.copyText.addMildBounce()
                        leftBinding.reportIcon.addMildBounce()
                        // The raw message content, not the displayed text, is handed to the copy
                        // callback.
                        leftBinding.copyText.setOnClickListener {
                            itemCopied(message.content)
                        }
                        leftBinding.reportIcon.setOnClickListener {
                            // The lambda given to reportDialog stores the content and switches
                            // this row to the reported look in place, without notifying the
                            // adapter. Later binds reach the same look through the check at the
                            // top of this branch.
                            Dialog.reportDialog(
                                layoutInflater,
                                activity
                            ) {
                                Preferences
                                    .setReportedTextList(context, message.content)
                                gone(leftBinding.time)
                                leftBinding.message.text =
                                    context.getString(R.string.messageReported)
                                gone(leftBinding.reportIcon)
                                gone(leftBinding.copyText)
                                Toast.makeText(
                                    context,
                                    context.getString(
                                        R.string.reported
                                    ),
                                    Toast.LENGTH_SHORT
                                ).show()
                            }
                        }
                    }
                }

                // Outgoing rows have no report path. They get the default sender colors first and
                // then the purple voice colors when voice is true.
                2 -> {//Right
                    val rightBinding = binding as ChatMessagesItemRightBinding

                    rightBinding.message.text = message.content
                    rightBinding.cardView.setCardBackgroundColor(
                        ResourcesCompat.getColor(
                            context.resources,
                            R.color.senderColor,
                            null
                        )
                    )
                    rightBinding.time.setTextColor(
                        ResourcesCompat.getColor(
                            context.resources,
                            R.color.absoluteGray,
                            null
                        )
                    )
                    rightBinding.message.setTextColor(
                        ResourcesCompat.getColor(
                            context.resources,
                            R.color.absoluteGray,
                            null
                        )
                    )
                    // The call button is reset to hidden before the voice check, because the
                    // holder may come from a voice message.
                    gone(rightBinding.callBtn)
                    if (message.voice == true) {
                        rightBinding.cardView.setCardBackgroundColor(
                            ResourcesCompat.getColor(
                                context.resources,
                                R.color.purple,
                                null
                            )
                        )
                        rightBinding.time.setTextColor(
                            ResourcesCompat.getColor(
                                context.resources,
                                R.color.absoluteWhite,
                                null
                            )
                        )
                        rightBinding.message.setTextColor(
                            ResourcesCompat.getColor(
                                context.resources,
                                R.color.absoluteWhite,
                                null
                            )
                        )
                        show(rightBinding.callBtn)
                    }
                    val time = message.createdAt
                    time?.let {
                        rightBinding.time.text = utcToLocal("HH:mm", it)
                    }
                    // Only the card and copy button get the bounce here. Copy passes the raw
                    // content, as on incoming rows.
                    rightBinding.cardView.addMildBounce()
                    rightBinding.copyText.addMildBounce()
                    rightBinding.copyText.setOnClickListener {
                        itemCopied(message.content)
                    }
                }

                12 -> { //System daily message

                    val sysDailyBinding = binding as ChatMessagesItemDailySystemBinding
                    // The message view is made visible on every bind before its text is set.
                    show(sysDailyBinding.message)
                    sysDailyBinding.message.text = message.content

                }

                // The typing row has nothing to fill in, so this branch only casts the binding.
                4 -> { //TYPING INDICATOR
                    val typingBinding = binding as ChatMessagesTypingBinding
                }


                5 -> { //No credit remaining
                    val noCreditBinding = binding as ChatMessagesItemNocreditBinding
                    noCreditBinding.noCreditBtn.addSpecialBounce()
                    noCreditBinding.watchAds.addSpecialBounce()
                    // A no-credit message with empty content falls back to the noCreditFound
                    // string.
                    if (message.content.isEmpty()) {
                        noCreditBinding.message.text = context.getString(R.string.noCreditFound)
                    } else {
                        noCreditBinding.message.text = message.content
                    }
                    // The subscribe button opens SubscriptionActivity through safedkStartActivity
                    // with the adapter's context.
                    noCreditBinding.noCreditBtn.setOnClickListener {
                        safedkStartActivity(
                            context,
                            Intent(
                                context,
                                SubscriptionActivity::class.java
                            )
                        )
                    }

                    //hide watch ads for premium users or premium models
                    if (Constants.user?.isPremium == true || isModelPremium) {
                        gone(noCreditBinding.watchAds)
                    } else {
                        show(noCreditBinding.watchAds)
                    }
                    // The reward amount comes from AppConfig.rewardClaim and is converted with
                    // toLocalNumber, then substituted into the watchAdCredit string's format
                    // placeholder.
                    noCreditBinding.creditText.text =
                        context.getString(R.string.watchAdCredit)
                            .format(toLocalNumber(AppConfig.rewardClaim().toString()))
                    // Tapping watch-ads only forwards to the adapter's watchAdsClicked callback.
                    noCreditBinding.watchAds.setOnClickListener { watchAdsClicked() }

                }

                // Credit-added rows only show the message content.
                6 -> {
                    val systemBinding = binding as ChatMessagesItemSystemBinding
                    systemBinding.message.text = message.content
                }

                7 -> {//Image
                    val imageBinding = binding as ChatMessagesItemImageLeftBinding
                    // Images are reported by URL, so the stored list holds both text contents and
                    // image URLs. Every row with the same URL shows as reported.
                    if (Preferences.getReportedTextList(context)
                            .contains(message.url)
                    ) {
                        gone(imageBinding.time)
                        imageBinding.message.text =
                            context.getString(R.string.messageReported)
                        gone(imageBinding.reportIcon)
                        // A reported image gets a much stronger blur (radius 120, sampling 8) than
                        // a locked one (20, 2), and the lock and timer overlays are hidden.
                        imageBinding.image.setBorderWidth(3f)
                        gone(imageBinding.lockLayout)
                        gone(imageBinding.timerLayout)
                        Glide.with(context)
                            .load(message.url)
                            .transform(BlurTransformation(120, 8))
                            .into(imageBinding.image)
                    } else { //MESSAGE NOT REPORTED VIEW
                        // The report icon and time are shown again because a recycled holder may
                        // come from a reported image.
                        show(imageBinding.reportIcon)
                        show(imageBinding.time)
                        val time = message.createdAt
                        time?.let {
                            imageBinding.time.text = utcToLocal("HH:mm", it)
                        }
                        val locale = Locale.getDefault()
                        val jsDateFormat = "yyyy-MM-dd'T'HH:mm:ss.SSS"
                        // The pattern has no zone field, so the formatter's UTC zone decides how
                        // the expireDate string is read. The string has to match this pattern
                        // exactly, down to the milliseconds.
                        val jsSimpleDateFormat =
                            SimpleDateFormat(jsDateFormat, locale).apply {
                                timeZone = TimeZone.getTimeZone("UTC")
                            }
                        val mLong = message.expireDate
                        // Images shown in full (premium, showToFree) come without an expireDate.
                        val futureTimeMillis =
                            mLong?.let { jsSimpleDateFormat.parse(it).time } ?: Date().time
                        val currentTimeMillis = Date().time
                        val timeDifferenceMillis = futureTimeMillis - currentTimeMillis
                        Log.i("sdfsdfsdfsd", "bind: $timeDifferenceMillis")
                        // This formatter is also set to UTC so that formatting a duration measured
                        // from the epoch is not shifted by the device's zone.
                        val timeFormat = SimpleDateFormat("HH:mm:ss", locale).apply {
                            timeZone = TimeZone.getTimeZone("UTC")
                        }
                        // For an expireDate 90 minutes ahead, the difference is 5,400,000 ms,
                        // which prints as 01:30:00. A missing expireDate gives 0 and prints as
                        // 00:00:00. Only the time of day is printed, so a 25-hour difference shows
                        // as 01:00:00.
                        val formattedTime = timeFormat.format(Date(timeDifferenceMillis))
                        // This static text is what premium and showToFree rows keep. For locked
                        // images the timeText callback below receives the same view and may
                        // replace it.
                        imageBinding.timerText.text = formattedTime
                        imageBinding.message.text = message.content


                        // Unblurred image for premium users or messages visible to free users
                        if (Constants.user?.isPremium == true) {
                            gone(imageBinding.lockLayout)
                            imageBinding.image.setBorderWidth(0f)
                            Glide.with(context)
                                .load(message.url)
                                .into(imageBinding.image)
                            gone(imageBinding.timerLayout)
                        } else if (message.showToFree == true) {
                            gone(imageBinding.lockLayout)
                            imageBinding.image.setBorderWidth(0f)
                            Glide.with(context)
                                .load(message.url)
                                .into(imageBinding.image)
                            gone(imageBinding.timerLayout)
                        } else { /*message is from premium plan and user is free, then BLURRED IMAGE*/


                            // Locked rows hand the raw expireDate, or an empty string, to the
                            // caller's countdown callback before the overlays are shown.
                            timeText(imageBinding.timerText, message.expireDate.orEmpty())
                            show(imageBinding.lockLayout)
                            // The border is 3 on locked images and 0 on unlocked ones. It is set
                            // on both paths because the holder is reused.
                            imageBinding.image.setBorderWidth(3f)
                            show(imageBinding.timerLayout)
                            Glide.with(context)
                                .load(message.url)
                                .transform(BlurTransformation(20, 2))
                                .into(imageBinding.image)
                        }

                        // Only premium users get the full-screen viewer, which holds a list of
                        // this single URL and loads each page with Glide. Everyone else, including
                        // users who see a showToFree image unblurred, logs an event and is sent to
                        // the subscription screen.
                        imageBinding.image.setOnClickListener {
                            if (Constants.user?.isPremium == true) {
                                FirebaseEvents(context).premiumClickedImage()
                                StfalconImageViewer.Builder(
                                    context,
                                    mutableListOf(message.url)
                                ) { view, path ->
                                    Glide.with(context)
                                        .load(path)
                                        .into(view)
                                }.show()


                            } else {
                                FirebaseEvents(context).nonPremiumClickedImage()
                                safedkStartActivity(
                                    context,
                                    Intent(context, SubscriptionActivity::class.java)
                                )
                            }
                        }
                        imageBinding.reportIcon.addMildBounce()
                        imageBinding.reportIcon.setOnClickListener {

                            // The dialog callback acts only when the URL is non-null, since the
                            // URL is the key stored in the reported list.
                            Dialog.reportDialog(layoutInflater, activity) {
                                message.url?.let { url ->
                                    Preferences.setReportedTextList(context, url)
                                    gone(imageBinding.time)
                                    gone(imageBinding.lockLayout)
                                    imageBinding.message.text =
                                        context.getString(R.string.messageReported)
                                    gone(imageBinding.reportIcon)
                                    gone(imageBinding.timerLayout)
                                    Glide.with(context)
                                        .load(message.url)
                                        .transform(BlurTransformation(120, 8))
                                        .into(imageBinding.image)
                                    Toast.makeText(
                                        context,
                                        context.getString(R.string.reported)
                                        , Toast.LENGTH_SHORT
                                    ).show()
                                }
                            }

                        }
                    }

                }

                9 -> {//Promo
                    val promoBinding = binding as ChatMessagesItemPromoBinding
                    // The promo button opens the subscription screen, as on the no-credit row.
                    promoBinding.noCreditBtn.addSpecialBounce()
                    promoBinding.message.text = message.content
                    promoBinding.noCreditBtn.setOnClickListener {
                        safedkStartActivity(
                            context,
                            Intent(
                                context,
                                SubscriptionActivity::class.java
                            )
                        )
                    }

                    val locale = Locale.getDefault()
                    val jsDateFormat = "yyyy-MM-dd'T'HH:mm:ss.SSS"
                    val jsSimpleDateFormat = SimpleDateFormat(jsDateFormat, locale).apply {
                        timeZone = TimeZone.getTimeZone("UTC")
                    }
                    val mLong = message.expireDate
                    // Unlike the image and video branches, there is no fallback here, so a promo
                    // message needs an expireDate in the pattern above.
                    val futureTimeMillis = jsSimpleDateFormat.parse(mLong).time
                    val currentTimeMillis = Date().time
                    val timeDifferenceMillis = futureTimeMillis - currentTimeMillis
                    Log.i("sdfsdfsdfsd", "bind: $timeDifferenceMillis")
                    val timeFormat = SimpleDateFormat("HH:mm:ss", locale).apply {
                        timeZone = TimeZone.getTimeZone("UTC")
                    }
                    val formattedTime = timeFormat.format(Date(timeDifferenceMillis))
                    promoBinding.timerText.text = formattedTime
                    promoBinding.message.text = message.content

                    // Hide the promo item if user is premium
                    if (Constants.user?.isPremium == true) {
                        gone(promoBinding.item)
                    } else {

                        show(promoBinding.item)
                        // For other users the caller's promoText callback receives the timer view
                        // and the raw expireDate after the static value has been set.
                        promoText(promoBinding.timerText, message.expireDate.orEmpty())
                        show(promoBinding.timerLayout)
                    }

                }

                // Premium-only rows always show the subscribe button and always hide watch-ads,
                // whatever the user's status.
                10 -> {// Premium-only message
                    val premiumNoCreditBinding = binding as ChatMessagesItemNocreditBinding
                    premiumNoCreditBinding.noCreditBtn.addSpecialBounce()
                    premiumNoCreditBinding.watchAds.addSpecialBounce()
                    premiumNoCreditBinding.message.text = message.content
                    show(premiumNoCreditBinding.noCreditBtn)
                    premiumNoCreditBinding.noCreditBtn.setOnClickListener {
                        safedkStartActivity(
                            context,
                            Intent(context, SubscriptionActivity::class.java)
                        )
                    }
                    gone(premiumNoCreditBinding.watchAds)
                }


                14, 11 -> { //AUDIO Left, and the user's own audio, whose layout has the same views
                    // Assistant audio rows cast directly. User audio rows hold a different binding
                    // class, so the cast gives null and their root is bound again as the assistant
                    // audio layout.
                    val audioBinding = binding as? ItemAssistantAudioLayoutBinding
                        ?: ItemAssistantAudioLayoutBinding.bind(binding.root)
                    // This position belongs to one bind call and is captured by that call's
                    // listeners. It starts at 0, so a rebind forgets where a paused clip stopped.
                    var resumePositionInMilliseconds = 0

                    with(audioBinding.waveformSeekBar) {
                        // Wave sizes are given in dp and converted with Utils.dp for this context.
                        setWaveWidth(Utils.dp(context, 3))
                        setWaveGap(Utils.dp(context, 2))
                        setWaveMinHeight(Utils.dp(context, 5))
                        setWaveCornerRadius(Utils.dp(context, 16))
                        setWaveGravity(WaveGravity.CENTER)
                        setWaveBackgroundColor(ContextCompat.getColor(context, R.color.waveColor))
                        setWaveProgressColor(ContextCompat.getColor(context, R.color.black))
                        setSample(getDummyWaveSample())
                        setOnProgressChanged(object : SeekBarOnProgressChanged {
                            override fun onProgressChanged(
                                waveformSeekBar: WaveformSeekBar,
                                progress: Float,
                                fromUser: Boolean,
                            ) {
                                // Only seeks made by the user touch the player, and only while
                                // it holds this row's clip. Progress updates from the polling
                                // loop below come back with fromUser false and are ignored here.
                                if (fromUser && audioUrls[mediaPlayer] == message.url) {

                                    // Progress is stored scaled by 1000, so dividing by 1000 gives
                                    // milliseconds. For example, a drag to 6,000,000 seeks to
                                    // 6,000 ms. The seek also pauses, and the next play resumes
                                    // from the saved position.
                                    mediaPlayer.seekTo(progress.toInt() / 1000)
                                    resumePositionInMilliseconds = mediaPlayer.currentPosition
                                    audioBinding.duration.text =
                                        millisecToTime(mediaPlayer.currentPosition)
                                    mediaPlayer.pause()
                                    audioBinding.playAudioBtn.setImageResource(R.drawable.play_voice)
                                }
                            }
                        })
                    }

                    //preparing audio
                    try {
                        // The shared player is reset and loaded with this row's URL, prepared
                        // without blocking, and then runs [then]. A bind leaves a playing clip
                        // alone (a new message rebinds every row), and play loads this row's clip
                        // first when the player holds another row's.
                        val load = { then: () -> Unit ->
                            lifeCycleScope.launch {
                                try {
                                    // While the player prepares, audioUrls has no entry, so a play
                                    // tap in that window starts another load instead of playing a
                                    // half-prepared player.
                                    audioUrls.remove(mediaPlayer)
                                    mediaPlayer.pause()
                                    // reset returns the player to its idle state, which
                                    // setDataSource needs when the player already held another
                                    // clip.
                                    mediaPlayer.reset()
                                    mediaPlayer.setDataSource(message.url)
                                    mediaPlayer.prepareAsync()
                                    mediaPlayer.setOnPreparedListener { mp ->
                                        audioUrls[mp] = message.url
                                        val durationInMilliseconds = mp.duration
                                        // Waveform progress uses milliseconds times 1000. For
                                        // example, a 12,000 ms clip gives a maximum of 12,000,000,
                                        // and the polling loop and seek handler use the same
                                        // scale.
                                        audioBinding.waveformSeekBar.maxProgress =
                                            durationInMilliseconds.toFloat() * 1000
                                        audioBinding.waveformSeekBar.setProgress(0f)
                                        audioBinding.duration.text =
                                            millisecToTime(mp.currentPosition)
                                        // For a play tap, then clicks the button again. This time
                                        // the URL matches and the player is not playing, so the
                                        // tap takes the start branch.
                                        then()
                                    }
                                } catch (e: IOException) {
                                    e.printStackTrace()
                                }
                            }
                        }
                        if (!mediaPlayer.isPlaying) load {}


                        // A tap loads this row's clip when the player holds another one, pauses
                        // when this clip is playing, and otherwise starts it.
                        audioBinding.playAudioBtn.setOnClickListener {
                            if (audioUrls[mediaPlayer] != message.url) {
                                load { audioBinding.playAudioBtn.performClick() }
                            } else if (mediaPlayer.isPlaying) {
                                // The position is saved before pausing so the next start resumes
                                // from it.
                                resumePositionInMilliseconds = mediaPlayer.currentPosition
                                mediaPlayer.pause()

                                audioBinding.playAudioBtn.setImageResource(R.drawable.play_voice)
                            } else {
                                // The analytics event is logged on every start or resume of any
                                // audio row, whatever its message type.
                                FirebaseEvents(context).missedCallVoicePlayed()
                                // Playback resumes from the saved position, which is 0 after
                                // completion or on a fresh bind.
                                mediaPlayer.seekTo(resumePositionInMilliseconds)
                                mediaPlayer.start()

                                audioBinding.playAudioBtn.setImageResource(R.drawable.pause_voice)
                                // The loop refreshes the waveform and the elapsed time every 150
                                // ms. For example, at 4,500 ms the progress becomes 4,500,000. The
                                // loop ends on its own once a pause or completion makes isPlaying
                                // false, and it runs in lifeCycleScope.
                                lifeCycleScope.launch {
                                    while (mediaPlayer.isPlaying) {
                                        audioBinding.waveformSeekBar.progress =
                                            mediaPlayer.currentPosition.toFloat() * 1000
                                        audioBinding.duration.text =
                                            millisecToTime(mediaPlayer.currentPosition)
                                        delay(150L)
                                    }
                                }
                            }
                        }

                        // The player is shared, so each audio bind replaces this listener, and
                        // completion resets the views of the most recently bound audio row. The
                        // reset returns the clip to 0 and shows the play icon again.
                        mediaPlayer.setOnCompletionListener {
                            resumePositionInMilliseconds = 0
                            mediaPlayer.seekTo(resumePositionInMilliseconds)
                            mediaPlayer.pause()
                            audioBinding.playAudioBtn.setImageResource(R.drawable.play_voice)
                            audioBinding.waveformSeekBar.setProgress(0f)
                            audioBinding.duration.text = millisecToTime(0)
                        }

                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                }

                15 -> {//Missed CALL
                    val missedCallBinding = binding as ChatMessagesItemMissedcallBinding
                    // Missed-call rows only show the message content.
                    missedCallBinding.message.text = message.content

                }

                20 -> { //Video Binding
                    val videoBinding = binding as ChatMessagesItemVideoLeftBinding


                    val time = message.createdAt
                    time?.let {
                        videoBinding.time.text = utcToLocal("HH:mm", it)
                    }

                    // The timer is worked out the same way as for images: a UTC difference printed
                    // as a time of day, or 00:00:00 when expireDate is null.
                    val locale = Locale.getDefault()
                    val jsDateFormat = "yyyy-MM-dd'T'HH:mm:ss.SSS"
                    val jsSimpleDateFormat =
                        SimpleDateFormat(jsDateFormat, locale).apply {
                            timeZone = TimeZone.getTimeZone("UTC")
                        }
                    val mLong = message.expireDate
                    val futureTimeMillis =
                        mLong?.let { jsSimpleDateFormat.parse(it).time } ?: Date().time
                    val currentTimeMillis = Date().time
                    val timeDifferenceMillis = futureTimeMillis - currentTimeMillis
                    Log.i("sdfsdfsdfsd", "bind: $timeDifferenceMillis")
                    val timeFormat = SimpleDateFormat("HH:mm:ss", locale).apply {
                        timeZone = TimeZone.getTimeZone("UTC")
                    }
                    val formattedTime = timeFormat.format(Date(timeDifferenceMillis))
                    videoBinding.timerText.text = formattedTime
                    videoBinding.message.text = message.content


                    // Premium and showToFree videos get no border and no timer. Locked videos get
                    // border 3, the visible timer and the timeText callback, but unlike locked
                    // images they are loaded without a blur.
                    if (Constants.user?.isPremium == true) {
                        videoBinding.videoView.setBorderWidth(0f)
                        Glide.with(context)
                            .load(message.url)
                            .into(videoBinding.videoView)
                        gone(videoBinding.timerLayout)
                    } else {
                        if (message.showToFree == true) {
                            videoBinding.videoView.setBorderWidth(0f)
                            Glide.with(context)
                                .load(message.url)
                                .into(videoBinding.videoView)
                            gone(videoBinding.timerLayout)
                        } else {
                            timeText(videoBinding.timerText, message.expireDate.orEmpty())
                            videoBinding.videoView.setBorderWidth(3f)
                            show(videoBinding.timerLayout)
                            Glide.with(context)
                                .load(message.url)
                                .into(videoBinding.videoView)
                        }
                    }

                    // The tap forwards the URL to onVideoClicked whatever the user's premium
                    // status. A null URL is ignored.
                    videoBinding.videoView.setOnClickListener {
                        message.url?.let { url -> onVideoClicked(url) }
                    }


                }
            }
        }

        companion object {
            /** The clip each shared player holds prepared; none while it holds none or loads one. */
            private val audioUrls = WeakHashMap<MediaPlayer, String?>()

            /**
             * Writes a fixed line through Logger.d on every call, then returns without doing
             * anything when intent is null. Otherwise it starts the activity from the given
             * context.
             */
            @JvmStatic
            fun safedkStartActivity(context: Context, intent: Intent?) {
                Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V")
                if (intent == null) {
                    return
                }
                context.startActivity(intent)
            }
        }
    }
}
