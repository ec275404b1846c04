/*
 * Runs a daily challenge chat screen. It shows the chat held in the shared currentItem, sends each
 * user message through MainViewModel.sendDailyMessage, and turns each reply into an assistant
 * message, a new round count and a progress value derived from the reply's temper. State moves
 * through companion fields and the global Constants object. currentItem must be set before the
 * activity starts, each reply writes the user's remaining daily limit into Constants.user, and a
 * won challenge hands a chat to InChatActivity through its companion fields and
 * Constants.chatList. Sending appends a user message plus a typing placeholder and disables the
 * send button until a reply or error arrives, which then replaces or removes that placeholder.
 * When rounds run out or the challenge is won, dialogs offer to leave through onBackPressed, with
 * its interstitial check, or to reset the daily messages and reload the user.
 */
package com.norviro.aiexperts.activities

import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.media.MediaPlayer
import android.os.Build
import android.os.Bundle
import android.os.VibrationEffect
import android.os.Vibrator
import android.os.VibratorManager
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.activity.SystemBarStyle
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updateLayoutParams
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.norviro.aiexperts.AppConfig
import com.norviro.aiexperts.ApplovinManagerAds
import com.norviro.aiexperts.Constants
import com.norviro.aiexperts.Dialog
import com.norviro.aiexperts.FirebaseEvents
import com.norviro.aiexperts.R
import com.norviro.aiexperts.ViewModelFactory
import com.norviro.aiexperts.addMildBounce
import com.norviro.aiexperts.addSpecialBounce
import com.norviro.aiexperts.getDate
import com.norviro.aiexperts.isInternetAvailable
import com.norviro.aiexperts.setMarginTop
import com.norviro.aiexperts.toLocalNumber
import com.norviro.aiexperts.adapters.ChatMessagesAdapter
import com.norviro.aiexperts.databinding.ActivityInDailyChatBinding
import com.norviro.aiexperts.networking.models.ChatListModelElement
import com.norviro.aiexperts.networking.models.CustomAIModelItem
import com.norviro.aiexperts.networking.models.Message
import com.norviro.aiexperts.networking.models.MessageRequestModel
import com.norviro.aiexperts.networking.models.Model
import com.norviro.aiexperts.retrofit.RetrofitBuilder
import com.norviro.aiexperts.retrofit.Status
import com.norviro.aiexperts.viewmodels.MainViewModel

/**
 * Keeps no chat of its own. Every read and write goes through the companion's currentItem, whose
 * messages list is edited in place and then redrawn with notifyDataSetChanged instead of
 * item-level updates.
 */
class InDailyChatActivity : AppCompatActivity() {
    /**
     * Supplies LiveData for sending, resetting, user data and model lookups. Each result is
     * observed with this activity as lifecycle owner, so those observers stop when the activity is
     * destroyed.
     */
    private lateinit var viewModel: MainViewModel
    private lateinit var binding: ActivityInDailyChatBinding
    /**
     * Chosen in onCreate by API level and used by startVibrate for the short pulse after each
     * successful reply.
     */
    private lateinit var vibrator: Vibrator
    /**
     * Both players are created from raw resources in onCreate and released in onDestroy.
     * sentMediaPlayer plays when a message goes out, and incomingMediaPlayer plays when a reply
     * succeeds.
     */
    private lateinit var sentMediaPlayer: MediaPlayer
    private lateinit var incomingMediaPlayer: MediaPlayer

    companion object {
        /**
         * Read in onCreate for the header, progress and adapter, and edited in place by sending,
         * resetting and onResume, so it must be set before this activity starts. Its model needs
         * successTemperature and initialTemperature, because the progress calculation uses !! on
         * them.
         */
        var currentItem: ChatListModelElement? = null
        /**
         * Cleared in onCreate and checked in onResume. When it is true on resume, the typing,
         * noCredit, promo and premium entries are removed from the chat and the flag is cleared
         * again.
         */
        var isSubscriptionMade = false
    }

    /**
     * Nullable because it is built only when currentItem has both a messages list and a model.
     * Every use goes through ?., so without an adapter the redraw calls are skipped.
     */
    var adapter: ChatMessagesAdapter? = null

    /**
     * Set by the scroll listener. It is true while the list is dragged or settling, and during
     * that time the copy callback ignores the touch.
     */
    private var isScrolling = false

    private var userCredit = -5L

    @SuppressLint("NotifyDataSetChanged")
    override fun onCreate(savedInstanceState: Bundle?) {
        // With transparent bars and edge-to-edge drawing, the content runs behind the system bars.
        // That is why the insets listener below sets the send bar's bottom margin by hand.
        val style = SystemBarStyle.light(Color.TRANSPARENT, Color.TRANSPARENT)
        enableEdgeToEdge(statusBarStyle = style, navigationBarStyle = style)
        super.onCreate(savedInstanceState)
        // A purchase made before this chat opened was not meant for it.
        isSubscriptionMade = false

        viewModel = ViewModelProvider(
            this, ViewModelFactory(RetrofitBuilder(this).apiService)
        )[MainViewModel::class.java]


        binding = ActivityInDailyChatBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Converts 26.4 dp to pixels and truncates. At density 2.0 that gives 52.8, so the top
        // margin becomes 52 px.
        binding.content.setMarginTop((26.4 * resources.displayMetrics.density).toInt())

        sentMediaPlayer = MediaPlayer.create(this, R.raw.sent)
        incomingMediaPlayer = MediaPlayer.create(this, R.raw.comming)

        // From API 31 (S) the vibrator comes from VibratorManager's default. Older versions use
        // the deprecated VIBRATOR_SERVICE lookup.
        vibrator =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) (getSystemService(Context.VIBRATOR_MANAGER_SERVICE) as VibratorManager).defaultVibrator
            else @Suppress("DEPRECATION")
            getSystemService(VIBRATOR_SERVICE) as Vibrator

        // Keeps the send bar above the keyboard when it is visible and above the navigation bar
        // otherwise. For example, an 830 px IME inset gives an 830 px margin, and with the
        // keyboard closed a 48 px navigation bar gives 48 px.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { _, insets ->
            val keyboardInsets = insets.getInsets(WindowInsetsCompat.Type.ime())
            val navigationBarInsets = insets.getInsets(WindowInsetsCompat.Type.navigationBars())

            val isKeyboardVisible = insets.isVisible(WindowInsetsCompat.Type.ime())

            binding.sendMessageLayoutwithButton.also { it1 ->
                it1.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                    bottomMargin = if (isKeyboardVisible) keyboardInsets.bottom else navigationBarInsets.bottom
                }
            }

            // Returning CONSUMED keeps these insets from reaching child views, so only this margin
            // reacts to the keyboard and bars.
            WindowInsetsCompat.CONSUMED // Consume the insets
        }


        binding.closePage.addSpecialBounce()

        // The keyboard is hidden before leaving. Back is routed through onBackPressed, which runs
        // the ad check once.
        binding.closePage.setOnClickListener {
            currentFocus?.let { v ->
                val imm: InputMethodManager? =
                    getSystemService(INPUT_METHOD_SERVICE) as? InputMethodManager
                // The token ties the hide request to the focused view's window, and flag 0 asks
                // for no special hide behaviour.
                imm?.hideSoftInputFromWindow(v.windowToken, 0);
            }

            onBackPressed()
        }

        // ViewModelProvider returns the instance already stored for this activity, so this lookup
        // yields the same MainViewModel as before and the new factory is not used.
        viewModel = ViewModelProvider(
            this, ViewModelFactory(RetrofitBuilder(this).apiService)
        )[MainViewModel::class.java]


        binding.infoImage.addMildBounce()

        // Logs the tap as an event, then shows the challenge info dialog with a close callback
        // that does nothing.
        binding.infoImage.setOnClickListener {
            FirebaseEvents(this).dailyInfoClicked()
            Dialog.challengeInfo(
                layoutInflater, this@InDailyChatActivity
            ) {}
        }

        // Animates the message bar to translationY 0, starting 300 ms after creation and lasting
        // 500 ms. It only visibly moves if the layout gives it a starting vertical offset.
        binding.messageBar.animate().setStartDelay(300).translationY(0f).setDuration(500).start()

        // Being offline only shows a dialog here. The screen still loads, and each send checks the
        // connection again before going out.
        if (!this.isInternetAvailable()) {
            Dialog.universal(
                layoutInflater,
                this@InDailyChatActivity,
                getString(R.string.noConnection),
                getString(R.string.okay)
            ) {}
        }


        // With no currentItem or model, Glide gets a null source and the name and job texts become
        // empty. The background uses DiskCacheStrategy.ALL, so Glide caches both the original and
        // the transformed image on disk.
        Glide.with(this).load(currentItem?.model?.previewImageLink).into(binding.imageID)
        Glide.with(this).load(currentItem?.model?.background).diskCacheStrategy(DiskCacheStrategy.ALL).into(binding.background)
        binding.aiName.text = currentItem?.model?.name
        binding.aiJob.text = currentItem?.model?.botJob


        // The list is vertical and not reversed, so the newest message is at the last position and
        // every scroll to the bottom targets size - 1.
        val linearLayoutManager = LinearLayoutManager(baseContext, RecyclerView.VERTICAL, false)
        binding.recyclerView.layoutManager = linearLayoutManager

        // Shows the user's remaining daily rounds in the roundAmount text. With no user loaded,
        // the layout's own text stays until a successful reply sets it.
        if (Constants.user != null) {
            binding.numberRound.text =
                String.format(getString(R.string.roundAmount), Constants.user?.limits?.daily.toString())
        }

        // Gives the progress share of one temperature step, using integer Long division. For
        // example, initialTemperature 2 and successTemperature 6 give 100 / 4 = 25. A gap of 3
        // gives 33, and a gap above 100 gives 0.
        val percentagePerCharacter =
            100L / (currentItem?.model?.successTemperature?.let { it - currentItem?.model?.initialTemperature!! })!!
        // Scales the saved temperature by the step share times 10. With a share of 25, a chat
        // saved at temperature 3 starts at 3 * 25 * 10 = 750. A null currentTemperature counts as
        // 0.
        var progressValue = (currentItem?.currentTemperature?.toInt() ?: 0) * (percentagePerCharacter.toInt() * 10)

        //here increase count according to param
        setProgressAnimate(progressValue)

        binding.descriptionText.text = currentItem?.model?.description

        // The adapter receives currentItem's messages list and the model's premium flag, where a
        // null flag counts as false. Later edits to that list reach the screen through
        // notifyDataSetChanged on this adapter.
        val messagesList = currentItem?.messages
        val newAdapter = messagesList?.let {
            currentItem?.model?.let { model ->
                ChatMessagesAdapter(
                    layoutInflater,
                    this@InDailyChatActivity,
                    it,
                    this@InDailyChatActivity,
                    model.isPremium ?: false,
                    {
                        // The callback receives a message's text. It is dropped while the list is
                        // scrolling, and otherwise the text goes to the clipboard with a short
                        // toast.
                        if (!isScrolling) {
                            val clipboard = ContextCompat.getSystemService(
                                this@InDailyChatActivity,
                                ClipboardManager::class.java
                            ) as ClipboardManager
                            // "Copied" is only the clip's label. The pasted content is the message
                            // text passed to the callback.
                            clipboard.setPrimaryClip(ClipData.newPlainText("Copied", it))
                            Toast.makeText(this@InDailyChatActivity, "Message Copied", Toast.LENGTH_SHORT).show()
                        }
                    },
                    {}, { _, _ -> }, { _, _ -> }, MediaPlayer(), lifecycleScope, {},
                )
            }
        }
        // The adapter stays null when currentItem lacks messages or a model, and then nothing is
        // attached to the list.
        if (newAdapter != null) {
            this.adapter = newAdapter
        }
        adapter?.let { binding.recyclerView.adapter = it }

        // Opens at the newest message: with 12 items this scrolls to position 11. With no adapter
        // it falls back to 0.
        binding.recyclerView.scrollToPosition(adapter?.let { it.itemCount - 1 } ?: 0)

        // This fires when the list's bottom edge does not move down, such as when it shrinks as
        // the keyboard opens, and scrolls to the newest message.
        binding.recyclerView.addOnLayoutChangeListener { _, _, _, _, bottom, _, _, _, oldBottom ->
            if (bottom <= oldBottom) {
                // The 100 ms delay lets the resized list finish its layout before scrolling.
                // takeIf skips an empty list, so position -1 is never requested.
                binding.recyclerView.postDelayed({
                    adapter?.itemCount?.takeIf { it > 0 }?.let { count ->
                        binding.recyclerView.smoothScrollToPosition(count - 1)
                    }
                }, 100)
            }
        }

        binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)

                // Any state other than idle, whether dragging or settling, counts as scrolling.
                isScrolling = !(newState == RecyclerView.SCROLL_STATE_IDLE)
            }
        })

        // Captured once when the screen is created. Every user message sent during this visit
        // carries this same timestamp for both time fields.
        val openedAt = getDate(System.currentTimeMillis(), "yyyy-MM-dd'T'HH:mm:ss.SSS")
        // A single placeholder instance made once, holding whatever the field contained at
        // creation. It is appended after each user message, later replaced by the reply or removed
        // on error, and is also put into a new chat handed to InChatActivity.
        val typingMessage = Message("typing", binding.edittext.text.toString(), "", openedAt, openedAt, 0)

        // Both limits are read once per screen. The first applies to non-premium users and the
        // second to premium users.
        val characterLimit = AppConfig.newCharacterLimit()
        val characterLimitPlus = AppConfig.newCharacterLimitPlus()


        binding.sendMessage.setOnClickListener {
            // Only a completely empty field is ignored. Whitespace-only text passes this check,
            // and the request later carries the trimmed text.
            if (binding.edittext.text.isEmpty()) {
                return@setOnClickListener
            }

            // The button is disabled from the moment a message goes out until a reply or error
            // arrives, so this check blocks a second send while one is pending.
            if (binding.sendMessage.isEnabled) {
                if (!this.isInternetAvailable()) {
                    Dialog.universal(
                        layoutInflater,
                        this,
                        getString(R.string.noConnection),
                        getString(R.string.okay)
                    ) { }
                    return@setOnClickListener
                }

                // Compares trimmed length against the non-premium limit. For example, with a limit
                // of 200, a 250-character message opens the limit dialog, which is given both
                // limits, and nothing is sent.
                if (Constants.user != null && Constants.user?.isPremium == false) {
                    if (binding.edittext.text.toString().trim().length > characterLimit) {

                        Dialog.charLimitExceedDialog(
                            layoutInflater, this, characterLimit.toLong(), characterLimitPlus
                        )
                        return@setOnClickListener
                    }
                }
                // Premium users are checked against characterLimitPlus instead and see a plain
                // dialog with the localized limit. With no user loaded, neither length check
                // applies.
                if (Constants.user != null && Constants.user!!.isPremium == true) {
                    if (binding.edittext.text.toString().trim().length > characterLimitPlus) {

                        Dialog.universal(
                            layoutInflater, this, String.format(
                                getString(R.string.exceededChar), toLocalNumber(
                                    characterLimitPlus.toLong().toString()
                                )
                            ), getString(R.string.okay)
                        ) { }
                        return@setOnClickListener
                    }
                }
                // Logged after the length checks and before the round check, so a send refused for
                // having no rounds left is still logged.
                FirebaseEvents(this).dailySendMessage()


                // Runs only when Constants.user and its limits are loaded; otherwise the round
                // check is skipped. Zero or fewer daily rounds stops the send.
                if (Constants.user != null && Constants.user?.limits != null && Constants.user?.limits!!.daily < 1) {
                    // The typed text is discarded before the dialog opens.
                    binding.edittext.setText("")
                    // The first callback leaves the screen: premium users first reset the daily
                    // messages and leave only when the reset succeeds, while others leave at once.
                    // The second callback resets and starts the chat over.
                    Dialog.roundLimitExceed(
                        layoutInflater, this@InDailyChatActivity, {
                            if (Constants.user?.isPremium == true) {
                                viewModel.resetDailyMessage().observe(this@InDailyChatActivity) { conclude ->
                                    when (conclude.status) {
                                        Status.SUCCESS -> {
                                            onBackPressed()
                                        }
                                        else -> {}
                                    }
                                }
                            } else {
                                onBackPressed()
                            }
                        }, {
                            // On a successful reset, the chat is cut back to its system messages,
                            // redrawn and scrolled. The user is then reloaded so the round count
                            // shows the new daily limit.
                            viewModel.resetDailyMessage().observe(this@InDailyChatActivity) { conclude ->
                                when (conclude.status) {
                                    Status.SUCCESS -> {
                                        // System entries survive, while every user, assistant,
                                        // typing and other non-system entry is removed.
                                        currentItem?.messages?.removeAll { it1 -> it1.role != "system" }
                                        adapter?.notifyDataSetChanged()
                                        currentItem?.messages?.size?.let { it1 ->
                                            binding.recyclerView.scrollToPosition(it1 - 1)
                                        }
                                        // Writes the fresh daily limit into Constants.user and the
                                        // round text, then animates the progress bar back to 0.
                                        viewModel.userData.observe(this@InDailyChatActivity) { userConclude ->
                                            when (userConclude.status) {
                                                Status.SUCCESS -> {
                                                    userConclude.data?.let { dataUser ->
                                                        dataUser.limits?.daily?.let {
                                                            Constants.user?.limits?.daily = it

                                                            binding.numberRound.text = String.format(
                                                                getString(R.string.roundAmount),
                                                                it
                                                            )
                                                            setProgressAnimate(0)
                                                        }
                                                    }
                                                }
                                                else -> {}
                                            }
                                        }
                                    }
                                    else -> {}
                                }
                            }
                        })
                    // The send ends here, and nothing is added to the chat.
                    return@setOnClickListener
                }
                // Plays the send sound and locks the button until this request resolves.
                sentMediaPlayer.start()
                binding.sendMessage.isEnabled = false

                // The stored message keeps the untrimmed text, while the request sends the trimmed
                // copy.
                val userMessage = Message("user", binding.edittext.text.toString(), "", openedAt, openedAt, 0)
                currentItem?.messages?.add(userMessage)
                // The placeholder is appended last, and the reply later replaces whatever sits in
                // the final slot.
                currentItem?.messages?.add(typingMessage)
                adapter?.notifyDataSetChanged()

                currentItem?.messages?.size?.let { it1 -> binding.recyclerView.scrollToPosition(it1 - 1) }

                // Taken before the field is cleared, because clearing would otherwise lose the
                // text.
                val trimmedText = binding.edittext.text.toString().trim()
                // Without a model or model id, no request is made and the field keeps its text.
                currentItem?.model?.let { model ->
                    model.id?.let { id ->
                        binding.edittext.setText("")

                        // The result is observed for this send. Statuses other than SUCCESS and
                        // ERROR are ignored, so the button stays disabled until one of them
                        // arrives.
                        viewModel.sendDailyMessage(MessageRequestModel(id, trimmedText)).observe(this@InDailyChatActivity) {
                            when (it.status) {
                                Status.SUCCESS -> {
                                    binding.sendMessage.isEnabled = true
                                    // it1 is the list size when the reply arrives, and the reply
                                    // is written to index it1 - 1. For example, system, user and
                                    // typing entries give size 3, so index 2, the placeholder, is
                                    // replaced.
                                    currentItem?.messages?.size?.let { it1 ->
                                        val data = it.data

                                        if (data != null) {
                                            // The server's remaining count replaces the local one,
                                            // so the next send's round check uses it.
                                            Constants.user?.limits?.daily = data.limit.toLong()
                                            // A reply temper exactly equal to successTemperature
                                            // wins. This is tested before the limit, so a winning
                                            // reply on the last round shows only the accomplished
                                            // dialog.
                                            if (currentItem?.model?.successTemperature != null && data.temper == currentItem?.model?.successTemperature) {
                                                // The first callback leaves the screen, with a reset
                                                // first for premium users. The second callback opens
                                                // the model named by mainModel in InChatActivity.
                                                Dialog.challengeAccomplished(layoutInflater,
                                                    this,
                                                    {
                                                        if (Constants.user?.isPremium == true) {
                                                            viewModel.resetDailyMessage()
                                                                .observe(this@InDailyChatActivity) { conclude ->
                                                                    when (conclude.status) {
                                                                        Status.SUCCESS -> {
                                                                            onBackPressed()
                                                                        }
                                                                        else -> {}
                                                                    }
                                                                }
                                                        } else {
                                                            onBackPressed()
                                                        }
                                                    },
                                                    {
                                                        // Filled inside the model lookup's observer and
                                                        // declared here so both the premium and non-premium
                                                        // paths below can use them.
                                                        var finalModel: CustomAIModelItem? = null
                                                        var modelInside: Model? = null

                                                        // Premium users reset the daily chat first, and the
                                                        // hand-off to InChatActivity happens only after the
                                                        // reset succeeds.
                                                        if (Constants.user?.isPremium == true) {
                                                            viewModel.resetDailyMessage()
                                                                .observe(this@InDailyChatActivity) { conclude ->
                                                                    when (conclude.status) {
                                                                        Status.SUCCESS -> {

                                                                            // Same reset as the round-limit dialog: non-system
                                                                            // entries go, and the user is reloaded for the new
                                                                            // daily limit.
                                                                            currentItem?.messages?.removeAll { it1 -> it1.role != "system" }
                                                                            adapter?.notifyDataSetChanged()
                                                                            currentItem?.messages?.size?.let { it1 ->
                                                                                binding.recyclerView.scrollToPosition(it1 - 1)
                                                                            }

                                                                            viewModel.userData.observe(this@InDailyChatActivity) { userConclude ->
                                                                                when (userConclude.status) {
                                                                                    Status.SUCCESS -> {
                                                                                        userConclude.data?.let { it3 ->
                                                                                            it3.limits?.daily?.let {
                                                                                                Constants.user?.limits?.daily =
                                                                                                    it

                                                                                                binding.numberRound.text =
                                                                                                    String.format(
                                                                                                        getString(R.string.roundAmount),
                                                                                                        it
                                                                                                    )
                                                                                                setProgressAnimate(0)
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                    else -> {}
                                                                                }
                                                                            }

                                                                            // Looks for an existing chat whose model id equals
                                                                            // the daily model's mainModel. If one exists, it is
                                                                            // reused instead of fetching the model again.
                                                                            val existingChat = Constants.chatList.firstOrNull {
                                                                                it.model.id == currentItem?.model?.mainModel
                                                                            }

                                                                            if (existingChat != null) {
                                                                                // The reused chat is flagged as coming from the
                                                                                // daily challenge, and chatCreatedAlready tells
                                                                                // InChatActivity the chat exists.
                                                                                existingChat.isFromDaily = true
                                                                                InChatActivity.currentItem = existingChat
                                                                                InChatActivity.chatCreatedAlready = true
                                                                                startActivity(
                                                                                    Intent(
                                                                                        this@InDailyChatActivity,
                                                                                        InChatActivity::class.java
                                                                                    )
                                                                                )
                                                                            } else {
                                                                                // With no existing chat, the model is fetched by id,
                                                                                // and the new chat is built only when the lookup
                                                                                // succeeds with data.
                                                                                viewModel.getModelById(currentItem?.model?.mainModel.toString())
                                                                                    .observe(this@InDailyChatActivity) { itemConclude ->
                                                                                        when (itemConclude.status) {
                                                                                            Status.SUCCESS -> {
                                                                                                finalModel =
                                                                                                    itemConclude.data
                                                                                                if (finalModel != null) {
                                                                                                    finalModel?.apply {
                                                                                                        // Copies the fetched item's fields into a Model,
                                                                                                        // taking the category's name and passing false as
                                                                                                        // the last field.
                                                                                                        modelInside = Model(
                                                                                                            _id,
                                                                                                            name,
                                                                                                            category?.name,
                                                                                                            botJob,
                                                                                                            description,
                                                                                                            sessionCount,
                                                                                                            previewImageLink,
                                                                                                            profileImage,
                                                                                                            updatedAt,
                                                                                                            background,
                                                                                                            isPremium,
                                                                                                            suggestion,
                                                                                                            content,
                                                                                                            false
                                                                                                        )

                                                                                                        // Builds a chat with the model's id, an empty
                                                                                                        // message list and fixed literal strings for its
                                                                                                        // text fields.
                                                                                                        val chatListElement =
                                                                                                            ChatListModelElement(
                                                                                                                _id,
                                                                                                                "it1.user",
                                                                                                                modelInside!!,
                                                                                                                arrayListOf(
                                                                                                                ),
                                                                                                                false,
                                                                                                                "yyyy-MM-dd'T'HH:mm:ss.SSS",
                                                                                                                "yyyy-MM-dd'T'HH:mm:ss.SSS",
                                                                                                                0,
                                                                                                                null,
                                                                                                                null,
                                                                                                                true
                                                                                                            )
                                                                                                        // InChatActivity opens with the shared typing
                                                                                                        // placeholder as its only message.
                                                                                                        chatListElement.messages.add(
                                                                                                            typingMessage
                                                                                                        )
                                                                                                        // The new chat is registered in Constants.chatList,
                                                                                                        // so a later win for the same mainModel finds and
                                                                                                        // reuses it. chatCreatedAlready set to false tells
                                                                                                        // InChatActivity it is new.
                                                                                                        InChatActivity.currentItem =
                                                                                                            chatListElement
                                                                                                        Constants.chatList.add(
                                                                                                            chatListElement
                                                                                                        )
                                                                                                        InChatActivity.chatCreatedAlready =
                                                                                                            false

                                                                                                        startActivity(
                                                                                                            Intent(
                                                                                                                this@InDailyChatActivity,
                                                                                                                InChatActivity::class.java
                                                                                                            )
                                                                                                        )
                                                                                                    }
                                                                                                }
                                                                                            }

                                                                                            else -> {}
                                                                                        }
                                                                                    }
                                                                            }
                                                                        }
                                                                        else -> {}
                                                                    }
                                                                }
                                                        } else {
                                                            // Non-premium users skip the reset and go straight
                                                            // to the lookup. Their daily chat and counters stay
                                                            // as they were.
                                                            val existingChat =
                                                                Constants.chatList.firstOrNull {
                                                                    it.model.id == currentItem?.model?.mainModel
                                                                }

                                                            if (existingChat != null) {
                                                                existingChat.isFromDaily = true
                                                                InChatActivity.currentItem = existingChat
                                                                InChatActivity.chatCreatedAlready = true
                                                                startActivity(
                                                                    Intent(
                                                                        this@InDailyChatActivity, InChatActivity::class.java
                                                                    )
                                                                )
                                                            } else {
                                                                // Same fetch and chat construction as the premium
                                                                // path, run without a prior reset.
                                                                viewModel.getModelById(currentItem?.model?.mainModel.toString())
                                                                    .observe(this@InDailyChatActivity) { itemConclude ->
                                                                        when (itemConclude.status) {
                                                                            Status.SUCCESS -> {
                                                                                finalModel =
                                                                                    itemConclude.data
                                                                                if (finalModel != null) {
                                                                                    finalModel?.apply {
                                                                                        modelInside = Model(
                                                                                            _id,
                                                                                            name,
                                                                                            category?.name,
                                                                                            botJob,
                                                                                            description,
                                                                                            sessionCount,
                                                                                            previewImageLink,
                                                                                            profileImage,
                                                                                            updatedAt,
                                                                                            background,
                                                                                            isPremium,
                                                                                            suggestion,
                                                                                            content,
                                                                                            false
                                                                                        )

                                                                                        val chatListElement =
                                                                                            ChatListModelElement(
                                                                                                _id,
                                                                                                "it1.user",
                                                                                                modelInside!!,
                                                                                                arrayListOf(),
                                                                                                false,
                                                                                                "yyyy-MM-dd'T'HH:mm:ss.SSS",
                                                                                                "yyyy-MM-dd'T'HH:mm:ss.SSS",
                                                                                                0,
                                                                                                null,
                                                                                                null,
                                                                                                true
                                                                                            )
                                                                                        chatListElement.messages.add(
                                                                                            typingMessage
                                                                                        )
                                                                                        InChatActivity.currentItem = chatListElement
                                                                                        Constants.chatList.add(
                                                                                            chatListElement
                                                                                        )
                                                                                        InChatActivity.chatCreatedAlready = false

                                                                                        startActivity(
                                                                                            Intent(
                                                                                                this@InDailyChatActivity,
                                                                                                InChatActivity::class.java
                                                                                            )
                                                                                        )
                                                                                    }
                                                                                }
                                                                            }

                                                                            else -> {}
                                                                        }
                                                                    }
                                                            }
                                                        }

                                                    })
                                            } else if (data.limit.toInt() == 0) {
                                                // Shown when this reply used the last round. It
                                                // offers the same leave and reset-and-restart
                                                // choices as the pre-send round check.
                                                Dialog.roundLimitExceed(layoutInflater, this@InDailyChatActivity, {
                                                    if (Constants.user?.isPremium == true) {
                                                        viewModel.resetDailyMessage()
                                                            .observe(this@InDailyChatActivity) { conclude ->
                                                                when (conclude.status) {
                                                                    Status.SUCCESS -> {
                                                                        onBackPressed()
                                                                    }
                                                                    else -> {}
                                                                }
                                                            }
                                                    } else {
                                                        onBackPressed()
                                                    }
                                                }, {
                                                    // On a successful reset, non-system entries are
                                                    // removed, the list is redrawn, and the reloaded
                                                    // user's daily limit updates the count and zeroes
                                                    // the progress.
                                                    viewModel.resetDailyMessage()
                                                        .observe(this@InDailyChatActivity) { conclude ->
                                                            when (conclude.status) {
                                                                Status.SUCCESS -> {
                                                                    currentItem?.messages?.removeAll { it1 -> it1.role != "system" }
                                                                    adapter?.notifyDataSetChanged()
                                                                    currentItem?.messages?.size?.let { it1 ->
                                                                        binding.recyclerView.scrollToPosition(it1 - 1)
                                                                    }
                                                                    viewModel.userData.observe(this@InDailyChatActivity) { userConclude ->
                                                                        when (userConclude.status) {
                                                                            Status.SUCCESS -> {
                                                                                userConclude.data?.let { dataUser ->
                                                                                    dataUser.limits?.daily?.let {
                                                                                        Constants.user?.limits?.daily = it

                                                                                        binding.numberRound.text =
                                                                                            String.format(
                                                                                                getString(R.string.roundAmount),
                                                                                                it
                                                                                            )
                                                                                        setProgressAnimate(0)
                                                                                    }
                                                                                }
                                                                            }
                                                                            else -> {}
                                                                        }
                                                                    }
                                                                }
                                                                else -> {}
                                                            }
                                                        }
                                                })
                                            }

                                            // Runs for every reply with data, including ones that
                                            // opened a dialog, since the dialogs act only later
                                            // through their callbacks.
                                            binding.numberRound.text = String.format(
                                                getString(R.string.roundAmount),
                                                data.limit.toString()
                                            )
                                            //here increase according to temperament

                                            progressValue = data.temper.toInt() * percentagePerCharacter.toInt() * 10
                                            // Progress follows the reply's temper. With a step
                                            // share of 25, a temper of 4 gives 4 * 25 * 10 = 1000.
                                            setProgressAnimate(progressValue)

                                            // Replaces the placeholder at the last index computed
                                            // from it1 with the assistant reply, which has empty
                                            // timestamp fields.
                                            currentItem?.messages?.set(
                                                it1 - 1, Message(
                                                    "assistant", data.content, "", "", "", 0
                                                )
                                            )
                                        }
                                    }
                                    // Runs on every SUCCESS status, even when data is null. The
                                    // list is redrawn, the reply sound and vibration play, and the
                                    // list scrolls to the newest entry.
                                    adapter?.notifyDataSetChanged()
                                    incomingMediaPlayer.start()
                                    startVibrate()
                                    currentItem?.messages?.size?.minus(1)
                                        ?.let { it1 -> binding.recyclerView.scrollToPosition(it1) }
                                }
                                // Unlocks sending and removes the typing placeholder, if it is
                                // still last.
                                Status.ERROR -> {
                                    binding.sendMessage.isEnabled = true
                                    // size!! requires currentItem and its messages to be present.
                                    currentItem?.messages?.size!!.apply {
                                        if (this > 0) {
                                            // Only a trailing typing entry is removed. The user's
                                            // message stays in the chat, and its text is not put
                                            // back in the field because the field was cleared
                                            // before sending.
                                            if (currentItem?.messages?.last()?.role == "typing") {
                                                currentItem?.messages?.removeLast()
                                                adapter?.notifyDataSetChanged()
                                                currentItem?.messages?.size?.minus(1)
                                                    ?.let { it1 -> binding.recyclerView.scrollToPosition(it1) }
                                            }
                                        }
                                    }
                                }
                                else -> {}
                            }
                        }
                    }
                }
            }
        }
        binding.sendMessage.addSpecialBounce()
    }

    /**
     * Animates the bar from its current progress to progressTo over 600 ms, speeding up as it
     * goes. Each reply or reset calls this with the new target.
     */
    private fun setProgressAnimate(progressTo: Int) {
        // ObjectAnimator to animate the progress from its current value to the target
        val progressAnimator = ObjectAnimator.ofInt(binding.progressBar, "progress", binding.progressBar.progress, progressTo)
        progressAnimator.apply {
            duration = 600 // Animation duration in milliseconds
            // Auto-cancel stops any running animator on the same target and property when this one
            // starts, so rapid calls do not fight over the bar.
            setAutoCancel(true)
            interpolator = AccelerateInterpolator() // Apply accelerating interpolation
            start()
        }
    }

    /**
     * Gives a single 24 ms pulse at default strength, using VibrationEffect from API 26 (O) and
     * the deprecated duration call before that.
     */
    private fun startVibrate() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(
                VibrationEffect.createOneShot(
                    24,
                    VibrationEffect.DEFAULT_AMPLITUDE
                )
            )
        } else {
            @Suppress("DEPRECATION") vibrator.vibrate(24)
        }
    }

    /**
     * Runs the interstitial check before finishing, so leaving by the close button, a dialog or
     * the system back all go through it.
     */
    override fun onBackPressed() {
        showInterstitialIfDue()
        super.onBackPressed()
    }

    /**
     * A user is exempt from the interstitial when they are null, premium or on a fresh install.
     * The fresh-install case is exempt only while the message limit is at or above
     * instertialCredit, and while the user or their limits are not loaded yet.
     */
    private fun showInterstitialIfDue() {
        val instertialCredit = AppConfig.instertialCredit()
        // Null, premium and fresh-install users enter this block. For users who are not on a fresh
        // install, it returns. For example, with instertialCredit 3, a fresh install with a
        // message limit of 2 continues, while a limit of 3 or a missing limit returns.
        if (Constants.user == null || Constants.user?.isPremium == true || Constants.isFreshInstall()) {
            if (!Constants.isFreshInstall())  return
            if (!((Constants.user?.limits?.message ?: return) < instertialCredit)) return
        }

        // An ad is due only when the current time is past both timeMillisRewarded and
        // timeMillisInterstitial.
        if (
            Constants.timeMillisRewarded < System.currentTimeMillis() &&
            Constants.timeMillisInterstitial < System.currentTimeMillis()
        ) {
            // A loaded non-premium user is required here, so a premium fresh install that passed
            // the check above still gets no ad.
            if (Constants.user != null && Constants.user?.isPremium == false) {
                ApplovinManagerAds.createInterstitialAd(this)
                ApplovinManagerAds.showInstersial()
            }
        }
    }

    /**
     * Releases both players' native resources, which are created once per activity in onCreate.
     */
    override fun onDestroy() {
        super.onDestroy()
        sentMediaPlayer.release()
        incomingMediaPlayer.release()
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onResume() {
        super.onResume()
        // Clears the flag first, so the cleanup runs once per purchase rather than on every
        // resume.
        if (isSubscriptionMade) {
            isSubscriptionMade = false
            // Removes the entries tied to waiting or lack of credit, plus promo and premium items,
            // then redraws and scrolls to the last remaining message.
            currentItem?.messages?.removeAll { it1 -> it1.role == "typing" || it1.role == "noCredit" || it1.type == "promo" || it1.type == "premium" }
            adapter?.notifyDataSetChanged()
            currentItem?.messages?.size?.let { it1 -> binding.recyclerView.scrollToPosition(it1 - 1) }
        }
    }
}
