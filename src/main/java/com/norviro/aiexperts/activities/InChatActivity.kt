/*
 * Shows one chat with an AI character, taken from the static currentItem that the launching screen
 * fills before starting this activity. onCreate styles the header from currentItem.model, drops
 * expired messages, and builds a ChatMessagesAdapter directly over currentItem.messages. Every
 * later change edits that shared list and then calls notifyDataSetChanged. Sending appends the
 * user's message and a "typing" placeholder. A network reply then overwrites the placeholder in
 * place, or, for users without credit or access, a local refusal does so after 600 ms. onResume
 * reloads the user's credits and, after a purchase, strips paywall messages from the list.
 */
package com.norviro.aiexperts.activities

import android.Manifest
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Intent
import android.media.MediaPlayer
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.os.VibrationEffect
import android.os.Vibrator
import android.os.VibratorManager
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import android.widget.Toast
import androidx.activity.SystemBarStyle
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Close
import androidx.compose.material3.Icon
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog as ComposeDialog
import androidx.compose.ui.window.DialogProperties
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieDrawable
import com.akardas.letscheckpermission.LetPermissionPreferences
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.norviro.aiexperts.AppConfig
import com.norviro.aiexperts.ApplovinManagerAds
import com.norviro.aiexperts.Constants
import com.norviro.aiexperts.Dialog
import com.norviro.aiexperts.FirebaseEvents
import com.norviro.aiexperts.KeyboardUtils
import com.norviro.aiexperts.LetsCheckPermission
import com.norviro.aiexperts.LetsCheckPermission.PermissionStatus.*
import com.norviro.aiexperts.R
import com.norviro.aiexperts.RemoteConfig
import com.norviro.aiexperts.ViewModelFactory
import com.norviro.aiexperts.addMildBounce
import com.norviro.aiexperts.addSpecialBounce
import com.norviro.aiexperts.getDate
import com.norviro.aiexperts.gone
import com.norviro.aiexperts.isInternetAvailable
import com.norviro.aiexperts.navigateToSubs
import com.norviro.aiexperts.overlayColor
import com.norviro.aiexperts.setMarginTop
import com.norviro.aiexperts.show
import com.norviro.aiexperts.toLocalNumber
import com.norviro.aiexperts.adapters.ChatMessagesAdapter
import com.norviro.aiexperts.databinding.ActivityInChatBinding
import com.norviro.aiexperts.helpers.AudioRecorder
import com.norviro.aiexperts.helpers.PromotionWorker
import com.norviro.aiexperts.jetpackcompose.VideoPlayer
import com.norviro.aiexperts.jetpackcompose.bounceClick
import com.norviro.aiexperts.ktornetwork.models.SpecialModelResponse
import com.norviro.aiexperts.networking.models.AuthReq
import com.norviro.aiexperts.networking.models.ChatListModelElement
import com.norviro.aiexperts.networking.models.FavoriteRequestModel
import com.norviro.aiexperts.networking.models.Message
import com.norviro.aiexperts.networking.models.MessageRequestModel
import com.norviro.aiexperts.networking.models.Model
import com.norviro.aiexperts.networking.models.ReadMessages
import com.norviro.aiexperts.retrofit.RetrofitBuilder
import com.norviro.aiexperts.retrofit.Status
import com.norviro.aiexperts.viewmodels.MainViewModel
import com.norviro.aiexperts.viewmodels.VoiceCallViewModel
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Keeps per-screen state in instance fields, while the companion object holds values that outlive
 * each instance and are written by other screens. Each credit, premium and special check below
 * reads the cached Constants.user together with currentItem.model.
 */
class InChatActivity : AppCompatActivity() {

    lateinit var binding: ActivityInChatBinding
    private val audioRecorder = AudioRecorder()
    private lateinit var viewModel: MainViewModel
    /**
     * Null when currentItem lacks messages or a model. Every list refresh below goes through
     * adapter?., so in that case refreshes do nothing while currentItem.messages is still edited.
     */
    private var adapter: ChatMessagesAdapter? = null
    private val recordAudioPermission = Manifest.permission.RECORD_AUDIO
    /**
     * Must be assigned before stopRecording runs, since that method reads it; reading an
     * unassigned lateinit property throws UninitializedPropertyAccessException.
     */
    private lateinit var recordFile: File
    /**
     * True while the list is dragging or settling, as set by the scroll listener in onCreate.
     * onCopyClick ignores copy requests while it is true, so a scroll gesture does not copy a
     * bubble.
     */
    private var isScrolling = false
    private lateinit var vibrator: Vibrator
    /**
     * Read once in onCreate from AppConfig.voiceService(). The call animation is shown only when
     * both this and model.voice are true.
     */
    private var isCallServiceOpen = false
    private var voiceCallViewModel: VoiceCallViewModel? = null
    /**
     * Starts at -5 and is replaced from Constants.user at the end of onCreate, then by each reply
     * carrying a credit of 0 or more. The local no-credit branch of the send handler fires when it
     * is below 1, so 0 or any negative value counts as out of credit. That branch also needs
     * Constants.user?.isPremium == false, which does not hold when no user is cached.
     */
    private var userCredit = -5L
    /**
     * Each field holds the latest countdown started by the adapter through setTimeCallBack or
     * setPromoTime. Both are cancelled in onDestroy, and again when onResume finds a premium user
     * on a non-special model.
     */
    private var countDownTimer: CountDownTimer? = null
    private var countDownTimerPromo: CountDownTimer? = null
    /**
     * showVideo and videoUrl drive the Compose video dialog. The adapter's onVideoClicked stores
     * the URL and then sets showVideo to true, and every dismiss path sets it back to false.
     */
    private val showVideo = MutableLiveData(false)
    private val videoUrl = MutableLiveData("")

    /**
     * Registered as a property initializer so it exists before the activity is started, which the
     * Activity Result API requires. On a grant, a premium user fetches voice credentials and opens
     * CallAIActivity, while a non-premium user gets the voice-call upsell dialog. On a refusal,
     * the permission is recorded through LetPermissionPreferences and an explanation dialog is
     * shown.
     */
    private val singlePermissionLauncher: ActivityResultLauncher<String> =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
            if (isGranted) {
                if (Constants.user?.isPremium == true) {
                    // Captured before the async request, so the call opens the bot that was shown
                    // at tap time even if currentItem changes before the response arrives.
                    val botId = currentItem?.model?.id
                    viewModel.getAuthVoice(
                        AuthReq(
                            RemoteConfig.instance.authVoice()
                        )
                    ).observe(this) { res ->
                        if (res.status == Status.SUCCESS) {
                            // CallAIActivity reads its configuration from these static fields, so
                            // they are set before startActivity. A successful response without
                            // data starts nothing.
                            res.data?.let { info ->
                                CallAIActivity.tts = info.textToSpeech
                                CallAIActivity.stt = info.stt()
                                // firstOrNull gives null when the id is missing from
                                // Constants.aiModels, and that null is what CallAIActivity then
                                // receives.
                                CallAIActivity.currentItem =
                                    Constants.aiModels.firstOrNull { it.id == botId }
                                startActivity(
                                    Intent(
                                        this@InChatActivity,
                                        CallAIActivity::class.java
                                    )
                                )
                            }
                        }
                    }
                    // Ends the granted premium branch so the non-premium upsell below does not
                    // also run.
                    return@registerForActivityResult
                }
                // Non-premium users who grant the permission get the upsell instead of a call.
                FirebaseEvents(this).basicUserClickedCallPro()
                Dialog.noMoreVoiceCall(this.layoutInflater, this)
                return@registerForActivityResult
            }
            LetPermissionPreferences(this).firstTimeAsking(recordAudioPermission, false)
            Dialog.universal(
                this.layoutInflater,
                this,
                getString(R.string.notallowedPermissionRecordAudio),
                getString(R.string.okay)
            ) {}
        }

    /**
     * getAdapter and setAdapter expose the private field. setAdapter only swaps the field, while
     * binding.recyclerView.adapter is attached once in onCreate, so the list keeps showing the
     * adapter present at that time.
     */
    fun getAdapter(): ChatMessagesAdapter? {
        return this.adapter
    }

    fun setAdapter(adapter: ChatMessagesAdapter?) {
        this.adapter = adapter
    }

    /**
     * Static state shared with the screens that open this one. It survives this activity and is
     * not cleared in onDestroy.
     */
    companion object {
        /**
         * Only read here. When false, onCreate calls startChat and overwrites message 0 with the
         * first message the server returns.
         */
        var chatCreatedAlready = false
        /**
         * Reset in onCreate and checked in onResume. When true, onResume clears paywall messages
         * and resets the flag, so the cleanup runs once per flag.
         */
        var isSubscriptionMade = false
        /**
         * When set, the credits box and the gallery button of a special model open
         * SubsCharacterActivity with this response instead of their normal actions.
         */
        var specialModelResponse: SpecialModelResponse? = null
        /**
         * The chat being shown. Its messages list becomes the adapter's backing list, so edits
         * here and in the adapter act on the same ArrayList.
         */
        var currentItem: ChatListModelElement? = null
    }

    /**
     * Splits the value into whole hours, minutes and seconds. Only the seconds are padded, and
     * hours appear only when nonzero. For 3,725,000 ms: hours 1, rest 125,000, minutes 2, seconds
     * 5, giving "1:2:05". For 65,000 ms it gives "1:05". rest is under 3,600,000, so toInt cannot
     * overflow.
     */
    fun formatMilliseconds(milliseconds: Long): String {
        val hours: Int = (milliseconds / (1000 * 60 * 60)).toInt()
        val rest = milliseconds % (1000 * 60 * 60)
        val minutes: Int = rest.toInt() / (1000 * 60)
        val seconds: Int = (rest % (1000 * 60) / 1000).toInt()

        val minutesStr = "$minutes"
        val secondsStr: String = if (seconds < 10) "0$seconds" else "$seconds"
        val hoursStr: String = if (hours > 0) "$hours:" else ""

        return "$hoursStr$minutesStr:$secondsStr"
    }


    /**
     * Created in onCreate from raw resources and released in onDestroy. sentMediaPlayer plays on
     * each send attempt that passes the guards, and incomingMediaPlayer plays on each arriving
     * reply, refusal or notification.
     */
    private lateinit var sentMediaPlayer: MediaPlayer
    private lateinit var incomingMediaPlayer: MediaPlayer
    override fun onCreate(savedInstanceState: Bundle?) {
        // Color.TRANSPARENT is used for both scrim colours, so the status and navigation bars stay
        // transparent in light and dark mode. Edge-to-edge is enabled before super.onCreate.
        val style = SystemBarStyle.light(android.graphics.Color.TRANSPARENT, android.graphics.Color.TRANSPARENT)
        enableEdgeToEdge(style, style)
        super.onCreate(savedInstanceState)
        // A purchase made before this chat opened was not meant for it.
        isSubscriptionMade = false

        // Built with an ApiService from RetrofitBuilder. ViewModelProvider keeps one MainViewModel
        // per activity owner, so the instance survives configuration changes.
        viewModel = ViewModelProvider(
            this, ViewModelFactory(RetrofitBuilder(this).apiService)
        )[MainViewModel::class.java]

        isCallServiceOpen = AppConfig.voiceService()

        binding = ActivityInChatBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Pushes the content down by 26.4 dp converted to pixels. At density 3.0 that is 79.2,
        // which is truncated to 79 px.
        binding.content.setMarginTop((resources.displayMetrics.density * 26.400000000000002).toInt())


        sentMediaPlayer = MediaPlayer.create(this, R.raw.sent)
        incomingMediaPlayer = MediaPlayer.create(this, R.raw.comming)

        // API 31 and above get the default vibrator from VibratorManager; older versions use the
        // deprecated VIBRATOR_SERVICE. startVibrate relies on this field being set here.
        vibrator = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            val vibratorServices = getSystemService(VIBRATOR_MANAGER_SERVICE)
            val vibratorManager = vibratorServices as VibratorManager
            vibratorManager.defaultVibrator
        } else {
            val vibratorServices = getSystemService(VIBRATOR_SERVICE)
            vibratorServices as Vibrator
        }

        // Lifts the input row by the keyboard height while the keyboard is visible, and by the
        // navigation bar height otherwise. For an IME inset bottom of 900 px, the margin becomes
        // 900. Returning CONSUMED stops the insets from being dispatched to child views, so no
        // child pads itself a second time.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { view, insets ->
            val imeHeight = insets.getInsets(WindowInsetsCompat.Type.ime())
            val initialBottomSpace = insets.getInsets(WindowInsetsCompat.Type.navigationBars())

            val isKeyboardOpen = insets.isVisible(WindowInsetsCompat.Type.ime())

            val param = (binding.sendMessageLayoutwithButton.layoutParams) as ViewGroup.MarginLayoutParams
            param.bottomMargin = if (isKeyboardOpen) imeHeight.bottom else initialBottomSpace.bottom
            binding.sendMessageLayoutwithButton.layoutParams = param

            WindowInsetsCompat.CONSUMED
        }

        binding.closePage.addSpecialBounce()

        // Hides the soft keyboard before leaving. A chat opened from the daily entry starts
        // HomeActivity instead of going back. Otherwise an interstitial may be shown, and then
        // onBackPressed runs.
        binding.closePage.setOnClickListener {
            this.currentFocus?.let { view ->
                (getSystemService(INPUT_METHOD_SERVICE) as? InputMethodManager)?.hideSoftInputFromWindow(view.windowToken, 0)
            }
            if (currentItem?.isFromDaily == true){
                startActivity(Intent(this , HomeActivity::class.java))
                return@setOnClickListener
            }
            showInterstitialIfDue()
            onBackPressed()
        }


        // Same owner and class as above, so ViewModelProvider returns the instance already created
        // and viewModel refers to the same object.
        viewModel =
            ViewModelProvider(
                this, ViewModelFactory(RetrofitBuilder(this).apiService)
            )[MainViewModel::class.java]



        // For a special model with a loaded specialModelResponse, logs an event named from the
        // model name with spaces and dots turned into underscores, so "Space Cat 2.0" becomes
        // "Space_Cat_2_0". It then opens SubsCharacterActivity through its static fields.
        // Otherwise the standard subscription screen opens for the cached user, and nothing
        // happens when no user is cached.
        binding.creditsLyt.setOnClickListener {
            specialModelResponse?.let {
                val eventName = currentItem?.model?.name?.replace(" ", "_")?.replace(".", "_")
                eventName?.let { it1 ->
                    FirebaseEvents(this).clickSpecialXUnlimited(
                        it1
                    )
                }
                SubsCharacterActivity.specialModelResponse = it
                SubsCharacterActivity.currentItem = currentItem
                startActivity(Intent(this, SubsCharacterActivity::class.java))
                return@setOnClickListener
            }
            FirebaseEvents(this).navigateInAppPurchaseFromMessages()

            val user = Constants.user

            if (user != null) {
                navigateToSubs(this, user, layoutInflater)
            }
        }

        binding.proLyt.setOnClickListener {
            val user = Constants.user
            if (user != null) {
                navigateToSubs(this, user, layoutInflater)

            }
        }

        // Only warns. Setup continues offline, and the send handler repeats the check before each
        // message.
        if (!isInternetAvailable(this)) {
            Dialog.universal(
                this.layoutInflater,
                this,
                getString(R.string.noConnection),
                getString(R.string.okay)
            ) {}
        }

        Glide.with(this).load(
            currentItem?.model?.previewImageLink
        ).into(binding.imageID)

        Glide.with(this).load(
            currentItem?.model?.background
        ).diskCacheStrategy(DiskCacheStrategy.ALL).into(binding.background)

        // Only ever shown here and never hidden, so the layout's default state applies to
        // non-premium models.
        if (currentItem?.model?.isPremium == true) {
            binding.diamond.show()
        }

        // For premium users, removes assistant audio messages and missed-call messages. && binds
        // tighter than ||, so the test reads (audio and assistant) or missedCall, and a user's own
        // audio message stays.
        if (Constants.user?.isPremium == true) {
            currentItem?.messages?.removeAll { it.type == "audio" && it.role == "assistant" || it.type == "missedCall" }
        }

        // Special models show the "Unlimited" credits box. Later credit updates all check
        // isSpecial == false, so this label is kept.
        if (currentItem?.model?.isSpecial == true) {
            binding.creditsLyt.show()
            binding.proLyt.gone()
            binding.imageID.borderColor =
                ResourcesCompat.getColor(resources, R.color.colorG, null)
            binding.requestImage.background = ResourcesCompat.getDrawable(
                resources, R.drawable.gradient_btn2, null
            )
            binding.textAsk.text = "Gallery"
            binding.sendMessage.setImageDrawable(
                ResourcesCompat.getDrawable(
                    resources, R.drawable.send_message_icon_daily, null
                )
            )
            binding.creditsLyt.background = ResourcesCompat.getDrawable(
                resources, R.drawable.back_credit_char, null
            )
            binding.credits.text = "Unlimited"
        }

        // drop messages whose expire date has passed
        currentItem?.let { item ->
            item.messages = item.messages?.filter {

                // Each expireDate is read as UTC with milliseconds. A message whose expiry is at
                // or before now is dropped: expiry 10:00:00.000 UTC checked at 10:00:05 gives diff
                // -5000, so the message goes. This must run before the adapter is built, because
                // it replaces currentItem.messages with a new list and the adapter is handed the
                // list current at that time. Kotlin's filter returns an ArrayList, which the cast
                // relies on.
                val dateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.getDefault())
                dateFormat.timeZone = TimeZone.getTimeZone("UTC")

                // A null expireDate leaves date1 and diff null, and the elvis below turns that
                // into true, so the message is kept.
                val date1 = it.expireDate?.let { it1 -> dateFormat.parse(it1) }
                val date2 = Date()

                val diff = date1?.time?.minus(date2.time)

                diff?.let { it1 ->
                    (it1 > 0)
                } ?: true
            } as ArrayList<Message>
        }

        // A model with no content flag shows only the send button; when the flag is present, the
        // block below decides.
        if (currentItem?.model?.content == null) {
            binding.requestImage.gone()
            binding.sendMessage.show()
        }

        // The call animation is shown only when the model supports voice and the voice service is
        // on. When model.voice is null, the layout's default visibility stays.
        currentItem?.model?.voice?.let { voice ->
            if (voice && isCallServiceOpen) {
                binding.myCallLottie.show()
            } else {
                binding.myCallLottie.gone()
            }
        }

        // When content is true, the image-request button replaces the send button while the input
        // is empty, and the text watcher swaps them as the user types.
        currentItem?.model?.content?.let { content ->
            if (content) {
                binding.requestImage.show()
                binding.sendMessage.gone()

                // For a special model, a tap opens SubsCharacterActivity when specialModelResponse
                // is loaded and does nothing otherwise. For other models, it appends a typing
                // placeholder and asks the server for a photo. On success the returned message
                // replaces the placeholder; on error the placeholder is removed.
                binding.requestImage.setOnClickListener {
                    if (currentItem != null && currentItem?.model?.isSpecial == true) {
                        specialModelResponse?.let {
                            val eventName =
                                currentItem?.model?.name?.replace(" ", "_")?.replace(".", "_")
                            eventName?.let { it1 ->
                                FirebaseEvents(
                                    this
                                ).clickSpecialXGallery(
                                    it1
                                )
                            }
                            SubsCharacterActivity.specialModelResponse = it
                            SubsCharacterActivity.currentItem = currentItem
                            startActivity(
                                Intent(
                                    this, SubsCharacterActivity::class.java
                                )
                            )
                            return@setOnClickListener
                        }

                        return@setOnClickListener
                    }
                    val date = getDate(
                        System.currentTimeMillis(), "yyyy-MM-dd'T'HH:mm:ss.SSS"
                    )
                    // The role "typing" is what the error branches look for when deciding whether
                    // the last entry is a placeholder to remove.
                    val typingMessage = Message(
                        role = "typing",
                        content = binding.edittext.text.toString(),
                        id = "",
                        createdAt = date,
                        updatedAt = date
                    )


                    currentItem?.messages?.add(typingMessage)
                    adapter?.notifyDataSetChanged()

                    currentItem?.messages?.size?.minus(1)?.let { it1 ->
                        binding.recyclerView.scrollToPosition(
                            it1
                        )
                    }

                    // Nothing is requested when the model has no id, and the placeholder then
                    // stays in the list.
                    currentItem?.model?.id?.let { it1 ->
                        viewModel.requestPhoto(FavoriteRequestModel(it1))
                            .observe(this) {


                                if (it.status == Status.SUCCESS) {

                                    it.data?.let { it2 ->

                                        binding.readyLyt.gone()

                                        // A negative credit leaves both the label and userCredit
                                        // unchanged. For special models, userCredit is not updated
                                        // here either, unlike in the send path.
                                        if (it2.credit >= 0) {
                                            if (currentItem?.model?.isSpecial == false) {
                                                binding.credits.text = this.getString(
                                                    R.string.setting9, it2.credit.toString().toLocalNumber()
                                                )
                                                userCredit = it2.credit
                                            }
                                        }

                                        FirebaseEvents(this).askPhoto()


                                        // Tags an untyped reply for free users as "premium", which
                                        // onResume later removes after a purchase.
                                        if (Constants.user?.isPremium == false && it2.type == null) {
                                            it2.type = "premium"
                                        }

                                        binding.sendMessage.isEnabled = true

                                        // Overwrites the last entry, which is the placeholder as
                                        // long as nothing else was appended after it.
                                        currentItem?.messages?.size?.minus(1)?.let { it1 ->
                                            currentItem?.messages?.set(
                                                it1, it2
                                            )
                                        }
                                        adapter?.notifyDataSetChanged()


                                        incomingMediaPlayer.start()
                                        startVibrate()

                                        currentItem?.messages?.size?.minus(1)?.let { it1 ->
                                            binding.recyclerView.scrollToPosition(
                                                it1
                                            )
                                        }
                                    }

                                } else if (it.status == Status.ERROR) {

                                    // Only a trailing placeholder is removed; if something else is
                                    // last, the list is left as is.
                                    if (currentItem?.messages?.size!! > 0) {
                                        val last = currentItem?.messages?.last()?.role
                                        if (last == "typing") {
                                            currentItem?.messages?.size?.minus(1)
                                                ?.let { it1 ->
                                                    currentItem?.messages?.removeAt(
                                                        it1
                                                    )
                                                }
                                            adapter?.notifyDataSetChanged()

                                            currentItem?.messages?.size?.minus(1)
                                                ?.let { it1 ->
                                                    binding.recyclerView.scrollToPosition(
                                                        it1
                                                    )
                                                }
                                        }
                                    }
                                }
                            }
                    }
                }

                // This sits inside the content branch only. The send icon is flipped for
                // Arabic-language locales, so for models without the content flag it stays
                // unrotated.
                val currentLanguage =
                    Locale.getDefault().language
                if (currentLanguage.contains("ar")) {
                    binding.sendMessage.rotation = 180f
                }

                binding.edittext.addTextChangedListener(object : TextWatcher {
                    override fun beforeTextChanged(
                        s: CharSequence?,
                        start: Int,
                        count: Int,
                        after: Int,
                    ) {
                    }

                    override fun onTextChanged(
                        s: CharSequence, start: Int, before: Int, count: Int,
                    ) {
                        // Empty input shows the image-request button; any text shows the send
                        // button.
                        if (s.length == 0) {
                            binding.requestImage.show()
                            binding.sendMessage.gone()
                        } else {
                            binding.requestImage.gone()
                            binding.sendMessage.show()
                        }
                    }

                    override fun afterTextChanged(s: Editable?) {

                    }
                })


            } else {
                binding.requestImage.gone()
                binding.sendMessage.show()
            }
        }




        binding.aiName.text = currentItem?.model?.name
        binding.aiJob.text = currentItem?.model?.botJob


        binding.recyclerView.layoutManager =
            LinearLayoutManager(baseContext, RecyclerView.VERTICAL, false)

        // Suggestions need more than three entries, of which only the first four are shown, and
        // the chat must hold fewer than two messages. Each card copies its text into the input and
        // clicks send, which runs the full send flow including its guards. While a reply or
        // startChat is pending, the isEnabled check in that handler drops the tap.
        currentItem?.model?.suggestion?.let {

            if (it.size > 3 && currentItem!!.messages!!.size < 2) {
                binding.readyLyt.show()


                binding.text1.text = it[0]
                binding.text2.text = it[1]
                binding.text3.text = it[2]
                binding.text4.text = it[3]

                binding.message1.addMildBounce()
                binding.message2.addMildBounce()
                binding.message3.addMildBounce()
                binding.message4.addMildBounce()

                binding.message1.setOnClickListener {
                    binding.edittext.setText(binding.text1.text)
                    binding.sendMessage.performClick()
                }
                binding.message2.setOnClickListener {
                    binding.edittext.setText(binding.text2.text)
                    binding.sendMessage.performClick()
                }
                binding.message3.setOnClickListener {
                    binding.edittext.setText(binding.text3.text)
                    binding.sendMessage.performClick()
                }
                binding.message4.setOnClickListener {
                    binding.edittext.setText(binding.text4.text)
                    binding.sendMessage.performClick()
                }

            } else {
                binding.readyLyt.gone()
            }

        }

        // The adapter is created only when both messages and model exist; otherwise adapter stays
        // null and the list gets no adapter.
        val messages: ArrayList<Message>? = currentItem?.messages
        val model: Model? = currentItem?.model
        val chatAdapter = if (messages != null && model != null) {

            val isPremium = model.isPremium
            val layoutInflater = this.layoutInflater

            // Copies the bubble text to the clipboard as plain text and confirms with a toast,
            // unless the list is scrolling.
            val onCopyClick: (String) -> Unit = {
                if (!isScrolling) {
                    val clipboard = ContextCompat.getSystemService(
                        this@InChatActivity, ClipboardManager::class.java
                    ) as ClipboardManager
                    val clip = ClipData.newPlainText("Copied", it)
                    clipboard.setPrimaryClip(clip)
                    Toast.makeText(this@InChatActivity, "Message Copied", Toast.LENGTH_SHORT)
                        .show()
                }
            }

            // When the user has rewarded views left, builds a rewarded ad with a reward callback
            // and then shows it; otherwise a no-reward dialog opens. The callback asks the server
            // to grant the reward and stores the returned user and its message credit. It then
            // appends a "creditAdded" message naming the AppConfig.rewardClaim() amount.
            val onRewardedAdClick: () -> Unit = {
                if (Constants.user?.rewardedCount!! > 0) {
                    ApplovinManagerAds.createRewardedAd(this@InChatActivity) {
                        viewModel.rewardUser()
                            .observe(this@InChatActivity) { result ->
                                if (result.status == Status.SUCCESS) {
                                    Constants.user = result.data?.user
                                    // userCredit is still updated below for special models, even
                                    // though the label is not.
                                    if (currentItem?.model?.isSpecial == false) {
                                        binding.credits.text = this.getString(
                                            R.string.setting9,
                                            Constants.user?.limits?.message.toString().toLocalNumber()
                                        )
                                    }
                                    result.data?.user?.limits?.let { it1 ->
                                        this.userCredit = it1.message
                                    }
                                    // Pushes back the time before which showInterstitialIfDue will
                                    // not show an interstitial. With a period of 300, that is now
                                    // plus 300,000 ms.
                                    Constants.timeMillisRewarded =
                                        System.currentTimeMillis() + AppConfig.period()
                                            .times(1000)
                                    // The claim amount only fills the message text; the credit
                                    // itself comes from the returned user's limits.
                                    val rewardClaim = AppConfig.rewardClaim()
                                    val date = getDate(
                                        System.currentTimeMillis(),
                                        "yyyy-MM-dd'T'HH:mm:ss.SSS"
                                    )
                                    val creditMessage = Message(
                                        role = "creditAdded",
                                        content = this.getString(
                                            R.string.addedAccount,
                                            rewardClaim.toString().toLocalNumber()
                                        ),
                                        id = "",
                                        createdAt = date,
                                        updatedAt = date
                                    )

                                    currentItem?.messages?.add(creditMessage)
                                    adapter?.notifyDataSetChanged()

                                    incomingMediaPlayer.start()
                                    startVibrate()

                                    currentItem?.messages?.size?.minus(1)?.let { it1 ->
                                        binding.recyclerView.scrollToPosition(
                                            it1
                                        )
                                    }
                                }
                            }
                    }
                    ApplovinManagerAds.showRewarded()

                } else {
                    Dialog.noRewardDialog(layoutInflater, this@InChatActivity)
                }
            }

            // Parses the UTC timestamp, counts down to it once per second, and writes HH:MM:SS
            // into the given view, so 3,725,000 ms left shows "01:02:05". Hours are not wrapped at
            // 24, so 90,000,000 ms shows "25:00:00". A time already past gives a remaining value
            // of 0 or less. CountDownTimer then calls the empty onFinish without any tick, which
            // leaves the text unchanged.
            val setTimeCallBack: (TextView, String) -> Unit = { timeText, time ->
                val dateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.getDefault())
                dateFormat.timeZone = TimeZone.getTimeZone("UTC")
                val remaining = (dateFormat.parse(time)?.time ?: 0L) - System.currentTimeMillis()
                countDownTimer = object : CountDownTimer(remaining, 1000) {
                    override fun onTick(millisUntilFinished: Long) {
                        timeText.text = String.format(
                            Locale.getDefault(),
                            "%02d:%02d:%02d",
                            TimeUnit.MILLISECONDS.toHours(millisUntilFinished),
                            TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) % 60,
                            TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) % 60
                        )
                    }

                    override fun onFinish() {

                    }
                }
                countDownTimer?.start()
            }

            // Same countdown as setTimeCallBack, but kept in countDownTimerPromo so a promo timer
            // and a regular timer can run side by side.
            val setPromoTime: (TextView, String) -> Unit = { promoText, time ->
                val dateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.getDefault())
                dateFormat.timeZone = TimeZone.getTimeZone("UTC")
                val remaining = (dateFormat.parse(time)?.time ?: 0L) - System.currentTimeMillis()
                countDownTimerPromo = object : CountDownTimer(remaining, 1000) {
                    override fun onTick(millisUntilFinished: Long) {
                        promoText.text = String.format(
                            Locale.getDefault(),
                            "%02d:%02d:%02d",
                            TimeUnit.MILLISECONDS.toHours(millisUntilFinished),
                            TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) % 60,
                            TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) % 60
                        )
                    }

                    override fun onFinish() {

                    }
                }
                countDownTimerPromo?.start()
            }

            // One MediaPlayer handed to the adapter and shared by all of its rows.
            val sharedPlayer = MediaPlayer()

            // onVideoClicked logs an event, then stores the URL before setting showVideo. Both
            // values are therefore set by the time the dialog composes.
            ChatMessagesAdapter(
                layoutInflater,
                this,
                messages,
                this,
                isPremium,
                onCopyClick,
                onRewardedAdClick,
                setTimeCallBack,
                setPromoTime,
                sharedPlayer,
                lifecycleScope,
                onVideoClicked = {
                    FirebaseEvents(this).videoInChatClicked()
                    videoUrl.value = it
                    showVideo.value = true
                }
            )
        } else {
            null
        }

        if (chatAdapter != null) {
            this.adapter = chatAdapter
        }

        // Recomposes when showVideo or videoUrl change. The dialog spans the full width because
        // usePlatformDefaultWidth is false. Back press and the close icon dismiss it, but taps
        // outside do not, and every dismiss path sets showVideo to false.
        binding.videoComposeView.setContent {

            val show = showVideo.observeAsState()
            val url = videoUrl.observeAsState()
            val ctx = LocalContext.current
            if (show.value == true) {
                ComposeDialog(
                    onDismissRequest = {
                        showVideo.value = false
                    },
                    properties = DialogProperties(
                        dismissOnBackPress = true,
                        dismissOnClickOutside = false,
                        usePlatformDefaultWidth = false
                    )
                ) {
                    Box(
                        modifier = Modifier.fillMaxSize(),
                        contentAlignment = Alignment.TopEnd
                    ) {
                        // A VIP tap logs an event, opens the subscription screen for the cached
                        // user if there is one, and closes the dialog. A null URL is passed as an
                        // empty string.
                        VideoPlayer(
                            modifier = Modifier.fillMaxSize(),
                            isVip = Constants.user?.isPremium == true,
                            onVipClick = {
                                FirebaseEvents(ctx).navigateToPremiumByVideo()
                                val user = Constants.user
                                if (user != null) {
                                    navigateToSubs(this@InChatActivity, user, layoutInflater)
                                }
                                showVideo.value = false
                            },
                            dismissDialog = true,
                            url = url.value ?: ""
                        )

                        // Close button in the top end corner, padded 12 dp horizontally and 45 dp
                        // vertically.
                        Icon(
                            imageVector = Icons.Rounded.Close,
                            contentDescription = "",
                            tint = Color.White,
                            modifier = Modifier
                                .bounceClick {
                                    showVideo.value = false
                                }
                                .padding(12.dp, 45.dp)
                                .size(28.dp)
                        )
                    }
                }
            }
        }

        // Attached once here; a later setAdapter call does not reattach.
        if (this.adapter != null) {
            binding.recyclerView.adapter = this.adapter
        }

        // Starts at the newest message. With no adapter, the position is 0.
        binding.recyclerView.scrollToPosition(
            this.adapter?.itemCount?.minus(1) ?: 0
        )


        // Runs when the list keeps its height or shrinks, such as when the keyboard opens, and
        // scrolls to the newest message. The 100 ms delay lets the resize settle before scrolling.
        binding.recyclerView.addOnLayoutChangeListener { v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom ->
            if (bottom <= oldBottom) {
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
                // Any state other than SCROLL_STATE_IDLE, that is dragging or settling, counts as
                // scrolling.
                isScrolling = newState != RecyclerView.SCROLL_STATE_IDLE
            }
        })


        // Runs only when the caller left chatCreatedAlready false, which this activity never
        // changes. Sending stays disabled until startChat answers with success or error. On
        // success, message 0 is replaced by the server's first message, so currentItem.messages
        // must already hold at least one entry.
        if (!chatCreatedAlready) {

            binding.sendMessage.isEnabled = false
            currentItem?.id?.let { it1 ->
                viewModel.startChat(FavoriteRequestModel(it1)).observe(this) {
                    when (it.status) {


                        Status.SUCCESS -> {
                            binding.sendMessage.isEnabled = true

                            it.data?.let { it2 ->

                                currentItem?.messages?.set(0, it2.messages[0])

                                incomingMediaPlayer.start()
                                startVibrate()
                                adapter?.notifyDataSetChanged()
                                // Scrolls by the size of the server's list, not the local one.
                                binding.recyclerView.scrollToPosition(
                                    it2.messages.size - 1
                                )

                            }
                        }

                        // LOADING, UNAUTHORIZED and any other state leave the send button
                        // disabled.
                        Status.LOADING -> {

                        }


                        Status.ERROR -> {
                            binding.sendMessage.isEnabled = true
                        }

                        Status.UNAUTHORIZED -> {}
                        else -> {}
                    }
                }
            }
        }


        // Shows the suggestion cards again when the keyboard hides and the startup conditions
        // still hold, and hides them whenever the keyboard opens. Models without suggestions are
        // skipped entirely.
        KeyboardUtils.addKeyboardToggleListener(this@InChatActivity,
            object : KeyboardUtils.SoftKeyboardToggleListener {
                override fun onToggleSoftKeyboard(isVisible: Boolean) {
                    if (currentItem?.model?.suggestion == null) {
                        return
                    }

                    if (!isVisible && currentItem?.model?.suggestion?.size!! > 3 && currentItem!!.messages!!.size < 2) {
                        lifecycleScope.launch {
                            binding.readyLyt.show()
                        }
                    } else {
                        binding.readyLyt.gone()
                    }

                }

            })




        // Both limits are read once here, so a change in AppConfig's values takes effect only on
        // the next onCreate.
        val charLimit = AppConfig.newCharacterLimit()


        val charLimitForPlus =
            AppConfig.newCharacterLimitPlus()

        // Guards run in order: empty input, disabled button, no connection, then the length limit
        // for the user's tier, checked on the trimmed text. Next come two local refusals that
        // never reach the server, and only then the network send. With a charLimit of 300, a free
        // user's 301-character message opens the limit dialog and the text stays in the input.
        binding.sendMessage.setOnClickListener {


            // The empty check uses the untrimmed text, while the limits below use the trimmed
            // length.
            if (binding.edittext.text.isEmpty() == true) {
                return@setOnClickListener
            }

            if (!binding.sendMessage.isEnabled) {
                return@setOnClickListener
            }

            if (!isInternetAvailable(this)) {

                Dialog.universal(
                    this.layoutInflater,
                    this,
                    getString(R.string.noConnection),
                    getString(R.string.okay)
                ) {}

                return@setOnClickListener
            }

            if (Constants.user?.isPremium == false && binding.edittext.text.toString().trim().length > charLimit) {
                Dialog.charLimitExceedDialog(
                    layoutInflater,
                    this,
                    charLimit.toLong(),
                    charLimitForPlus
                )
                return@setOnClickListener
            }

            // Premium users are checked against the separate Plus limit and get a plain dialog
            // instead of the upsell dialog.
            if (Constants.user?.isPremium == true && binding.edittext.text.toString().trim().length > charLimitForPlus) {

                Dialog.universal(this.layoutInflater, this,
                    String.format(
                        getString(R.string.exceededChar),
                        charLimitForPlus.toLong().toString().toLocalNumber()
                    ),getString(R.string.okay)) {

                }
                return@setOnClickListener
            }

            // Plays before the refusal branches, so the sent sound also accompanies a local
            // refusal.
            sentMediaPlayer.start()

            // Covers a free user with under 1 credit on a free, non-special model. The message and
            // a placeholder are shown but nothing is sent. 600 ms later, the placeholder becomes a
            // "noCredit" message with AppConfig.noCreditText().
            if (Constants.user?.isPremium == false && userCredit < 1 && currentItem?.model?.isPremium == false && currentItem?.model?.isSpecial == false) {

                binding.readyLyt.gone()
                val date = getDate(
                    System.currentTimeMillis(),
                    "yyyy-MM-dd'T'HH:mm:ss.SSS"
                )
                val userMessage = Message(
                    role = "user",
                    content = binding.edittext.text.toString(),
                    id = "",
                    createdAt = date,
                    updatedAt = date
                )


                val typingMessage = Message(
                    role = "typing",
                    content = binding.edittext.text.toString(),
                    id = "",
                    createdAt = date,
                    updatedAt = date
                )

                val noCredit = Message(
                    role = "noCredit",
                    content = AppConfig.noCreditText(),
                    id = "",
                    createdAt = date,
                    updatedAt = date
                )

                currentItem?.messages?.add(userMessage)
                currentItem?.messages?.add(typingMessage)
                adapter?.notifyDataSetChanged()

                currentItem?.messages?.size?.minus(1)?.let { it1 ->
                    binding.recyclerView.scrollToPosition(
                        it1
                    )
                }

                // Cleared only after both messages have copied the text.
                binding.edittext.setText("")

                // Runs in lifecycleScope, so the delayed swap is cancelled if the activity is
                // destroyed during the 600 ms. The swap replaces whatever entry is last at that
                // moment.
                lifecycleScope.launch {
                    delay(600)
                    currentItem?.messages?.let { it1 ->
                        it1.set(
                            it1.size - 1, noCredit
                        )
                    }

                    incomingMediaPlayer.start()
                    startVibrate()

                    adapter?.notifyDataSetChanged()

                    currentItem?.messages?.size?.minus(1)?.let { it1 ->
                        binding.recyclerView.scrollToPosition(
                            it1
                        )
                    }
                }
                return@setOnClickListener
            }

            // A free user on a premium, non-special model gets the same local refusal with
            // AppConfig.noVipText(). Its role is also "noCredit", so the post-purchase cleanup in
            // onResume removes it too.
            if (Constants.user?.isPremium == false && currentItem?.model?.isPremium == true && currentItem?.model?.isSpecial != true) {

                binding.readyLyt.gone()

                val date = getDate(
                    System.currentTimeMillis(),
                    "yyyy-MM-dd'T'HH:mm:ss.SSS"
                )
                val userMessage = Message(
                    role = "user",
                    content = binding.edittext.text.toString(),
                    id = "",
                    createdAt = date,
                    updatedAt = date
                )


                val typingMessage = Message(
                    role = "typing",
                    content = binding.edittext.text.toString(),
                    id = "",
                    createdAt = date,
                    updatedAt = date
                )

                val noVip = Message(
                    role = "noCredit",
                    content = AppConfig.noVipText(),
                    id = "",
                    createdAt = date,
                    updatedAt = date
                )

                currentItem?.messages?.add(userMessage)
                currentItem?.messages?.add(typingMessage)
                adapter?.notifyDataSetChanged()

                currentItem?.messages?.size?.minus(1)?.let { it1 ->
                    binding.recyclerView.scrollToPosition(
                        it1
                    )
                }

                binding.edittext.setText("")

                lifecycleScope.launch {
                    delay(600)
                    currentItem?.messages?.let { it1 ->
                        it1.set(
                            it1.size - 1, noVip
                        )
                    }

                    incomingMediaPlayer.start()
                    startVibrate()

                    adapter?.notifyDataSetChanged()

                    currentItem?.messages?.size?.minus(1)?.let { it1 ->
                        binding.recyclerView.scrollToPosition(
                            it1
                        )
                    }
                }

                return@setOnClickListener
            }
            // Network path, reached by premium users, free users with credit on free models, and
            // all special models.
            binding.readyLyt.gone()

            FirebaseEvents(this).sendMessage()

            // The request carries the trimmed text while the bubble shows it untrimmed. model!!
            // requires currentItem.model to be set.
            val msg = currentItem?.let { it1 ->
                MessageRequestModel(
                    model = it1.model!!.id,
                    message = binding.edittext.text.trim().toString()
                )
            }

            val date = getDate(
                System.currentTimeMillis(), "yyyy-MM-dd'T'HH:mm:ss.SSS"
            )
            val userMessage = Message(
                role = "user",
                content = binding.edittext.text.toString(),
                id = "",
                createdAt = date,
                updatedAt = date
            )


            val typingMessage = Message(
                role = "typing",
                content = binding.edittext.text.toString(),
                id = "",
                createdAt = date,
                updatedAt = date
            )

            binding.edittext.setText("")
            // Disabled until the reply or an error arrives, which also drops suggestion-card taps
            // and repeated taps in the meantime.
            binding.sendMessage.isEnabled = false


            currentItem?.messages?.add(userMessage)
            currentItem?.messages?.add(typingMessage)
            adapter?.notifyDataSetChanged()

            currentItem?.messages?.size?.minus(1)?.let { it1 ->
                binding.recyclerView.scrollToPosition(
                    it1
                )
            }


            // msg is null only when currentItem is null; then no request is sent and the
            // placeholder stays.
            msg?.let { it1 ->
                viewModel.sentMessage(
                    it1, currentItem?.model?.isSpecial == true
                ).observe(this) {
                    when (it.status) {
                        Status.SUCCESS -> {

                            binding.sendMessage.isEnabled = true

                            it.data?.let { it2 ->

                                if (it2.credit >= 0) {

                                    if (currentItem?.model?.isSpecial == false
                                    ) {
                                        binding.credits.text = this.getString(
                                            R.string.setting9,
                                            it2.credit.toString().toLocalNumber()
                                        )
                                    }

                                    userCredit = it2.credit
                                }

                                binding.sendMessage.isEnabled = true

                                // Overwrites the last entry, normally the placeholder, with the
                                // reply.
                                currentItem?.messages?.size?.minus(1)?.let { it1 ->
                                    currentItem?.messages?.set(
                                        it1, it2
                                    )
                                }


                                adapter?.notifyDataSetChanged()

                                incomingMediaPlayer.start()
                                startVibrate()


                                currentItem?.messages?.size?.minus(1)?.let { it1 ->
                                    binding.recyclerView.scrollToPosition(
                                        it1
                                    )
                                }

                                // Any notification is appended as its own message 300 ms after the
                                // reply, keeping its id and url. It is stamped with the current
                                // userCredit.
                                Handler(Looper.getMainLooper()).postDelayed({
                                    it2.notification?.let { it3 ->

                                        currentItem?.messages?.add(
                                            Message(
                                                role = it3.role,
                                                content = it3.content,
                                                id = it3.id,
                                                createdAt = it3.createdAt,
                                                updatedAt = it3.updatedAt,
                                                credit = userCredit,
                                                type = it3.type,
                                                url = it3.url,
                                                expireDate = it3.expireDate

                                            )
                                        )

                                        adapter?.notifyDataSetChanged()
                                        // Unlike the reply, a notification plays the incoming
                                        // sound without vibrating.
                                        incomingMediaPlayer.start()
                                        currentItem?.messages?.size?.minus(1)?.let { it2 ->
                                            binding.recyclerView.scrollToPosition(
                                                it2
                                            )
                                        }

                                        // A promo notification also stores its expiry on the
                                        // cached user, and starts the 24-hour promo date that the
                                        // special characters' paywall reads.
                                        if (it3.type == "promo") {
                                            Constants.user?.promo = it3.expireDate
                                            PromotionWorker.start(this@InChatActivity)
                                        }


                                    }
                                }, 300)
                            }
                        }


                        Status.LOADING -> {

                        }


                        // Removes the trailing placeholder; the user's own message stays in the
                        // list.
                        Status.ERROR -> {

                            binding.sendMessage.isEnabled = true


                            if (currentItem?.messages?.size!! > 0) {

                                val last = currentItem?.messages?.last()?.role
                                if (last == "typing") {
                                    currentItem?.messages?.size?.minus(1)?.let { it1 ->
                                        currentItem?.messages?.removeAt(
                                            it1
                                        )
                                    }
                                    adapter?.notifyDataSetChanged()

                                    currentItem?.messages?.size?.minus(1)?.let { it1 ->
                                        binding.recyclerView.scrollToPosition(
                                            it1
                                        )
                                    }
                                }
                            }
                        }

                        Status.UNAUTHORIZED -> {}
                        else -> {}
                    }
                }
            }

        }

        // voice call button

        binding.myCallLottie.setAnimation("lottie_call_anim.json")
        // Loops the call animation forever and tints it with lottieInChat.
        binding.myCallLottie.repeatCount = LottieDrawable.INFINITE
        binding.myCallLottie.playAnimation()
        binding.myCallLottie.overlayColor(R.color.lottieInChat)


        // Routes on the record-audio permission state. Not asked or denied asks the system through
        // singlePermissionLauncher. Denied with never-ask offers the app settings. Already granted
        // runs the same premium check as the launcher callback.
        binding.myCallLottie.setOnClickListener {
            LetsCheckPermission(this).of(recordAudioPermission) {
                when (it) {

                    NOT_ASKED -> {
                        singlePermissionLauncher.launch(recordAudioPermission)
                    }


                    DENIED_WITH_NEVER_ASK -> {
                        Dialog.universal(
                            this.layoutInflater,
                            this,
                            getString(R.string.disabledPermission),
                            getString(R.string.settings)
                        ) {
                            LetsCheckPermission(this).openAppSystemSettings()
                        }
                    }

                    GRANTED_ALREADY -> {
                        if (Constants.user?.isPremium == true) {
                            val botId = currentItem?.model?.id
                            viewModel.getAuthVoice(
                                AuthReq(
                                    RemoteConfig.instance.authVoice()
                                )
                            ).observe(this) { res ->
                                if (res.status == Status.SUCCESS) {
                                    res.data?.let { info ->
                                        CallAIActivity.tts = info.textToSpeech
                                        CallAIActivity.stt = info.stt()
                                        CallAIActivity.currentItem =
                                            Constants.aiModels.firstOrNull { it.id == botId }
                                        startActivity(
                                            Intent(
                                                this@InChatActivity,
                                                CallAIActivity::class.java
                                            )
                                        )
                                    }
                                }
                            }
                        } else {
                            FirebaseEvents(this).basicUserClickedCallPro()
                            Dialog.noMoreVoiceCall(this.layoutInflater, this)
                        }

                    }


                    DENIED -> {
                        singlePermissionLauncher.launch(recordAudioPermission)
                    }
                }
            }

        }



        // Final credit setup from the cached user: the label for non-special models, userCredit,
        // and which box shows. Premium users on non-special models see the pro box, and everyone
        // else sees the credits box. With no cached user, both boxes stay as set above and
        // userCredit stays -5.
        val user = Constants.user

        if (user != null) {
            if (currentItem?.model?.isSpecial == false) {
                binding.credits.text = this.getString(
                    R.string.setting9,
                    user.limits!!.message.toString().toLocalNumber()
                )
            }
            userCredit = user.limits!!.message
            if (user.isPremium && currentItem?.model?.isSpecial != true) {
                binding.proLyt.show()
                binding.creditsLyt.gone()
            } else {
                binding.proLyt.gone()
                binding.creditsLyt.show()
            }
        }



        binding.sendMessage.addSpecialBounce()

        // Tells the server this chat's messages were read; the result is only logged.
        currentItem?.id?.let { it1 ->
            val req = ReadMessages(
                id = it1
            )
            viewModel.readMessages(req).observe(this) {
                Log.i("InChatActivity", "onCreate: ${it.status.name}")

            }
        }


    }


    /**
     * A 24 ms one-shot buzz at the default amplitude.
     */
    private fun startVibrate() {
        // API 26 and above use a VibrationEffect; older versions use the deprecated vibrate(long)
        // for the same 24 ms.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(VibrationEffect.createOneShot(24, VibrationEffect.DEFAULT_AMPLITUDE))
        } else {
            vibrator.vibrate(24)
        }
    }


    /**
     * A daily chat opens HomeActivity without calling super, so this call does not finish the
     * activity. Other chats may show an interstitial before the normal back handling.
     */
    override fun onBackPressed() {

        if (currentItem?.isFromDaily == true){
            startActivity(Intent(this , HomeActivity::class.java))
            return
        }

        showInterstitialIfDue()
        super.onBackPressed()
    }

    /**
     * Stops the recorder and, when isStop is true, deletes <recordFile>/<recordFileName>.mp3. Both
     * lateinit fields must already be set.
     */
    private fun stopRecording(isStop: Boolean) {
        audioRecorder.stop()
        val recordFolder = recordFile
        if (isStop) {
            val recordedPath = recordFolder.toString() + "/" + recordFileName + ".mp3"
            val recordedFile = File(recordedPath)
            recordedFile.delete()
        }
    }

    /**
     * Formats minutes and leftover seconds as MM:SS: 125,000 ms gives 2 minutes and 125 - 120 = 5
     * seconds, so "02:05". Minutes are not capped at 59, so 3,725,000 ms gives "62:05".
     */
    private fun getHumanTimeText(milliseconds: Long): String {
        return String.format(
            Locale.getDefault(),
            "%02d:%02d",
            TimeUnit.MILLISECONDS.toMinutes(milliseconds),

            TimeUnit.MILLISECONDS.toSeconds(milliseconds) - TimeUnit.MINUTES.toSeconds(
                TimeUnit.MILLISECONDS.toMinutes(milliseconds)
            )
        )
    }

    private lateinit var recordFileName: String
    /**
     * Shows an interstitial only when three gates pass. Eligibility needs either a free user
     * outside a fresh install, or a fresh-install user whose message credit is below
     * AppConfig.instertialCredit(). Timing needs both Constants.timeMillisRewarded and
     * Constants.timeMillisInterstitial to be in the past. Finally, the user must be free, review
     * mode off, and the model not special. A fresh-install premium user with 2 credits and a limit
     * of 5 passes the first gate but is stopped by the last.
     */
    private fun showInterstitialIfDue() {
        val instertialCredit = AppConfig.instertialCredit()
        val canShowAd = (Constants.user?.isPremium == false && !Constants.isFreshInstall()) ||
                (Constants.isFreshInstall() && Constants.user?.limits?.message!! < instertialCredit)
        if (!canShowAd) {
            return
        }
        if (Constants.timeMillisRewarded < System.currentTimeMillis() && Constants.timeMillisInterstitial < System.currentTimeMillis()) {

            Constants.user?.let { user ->

                if (!user.isPremium && !AppConfig.isReviewMode(this)) {

                    if (currentItem?.model?.isSpecial == true) {
                        return
                    }

                    // The ad is created and shown right away; neither cooldown timestamp is
                    // updated here.
                    ApplovinManagerAds.createInterstitialAd(this)
                    ApplovinManagerAds.showInstersial()

                }
            }

        }
    }

    /**
     * Cancels both countdowns so their ticks stop writing into this activity's views, then
     * releases the two sound players, which cannot be used afterwards.
     */
    override fun onDestroy() {
        super.onDestroy()
        countDownTimer?.cancel()
        countDownTimerPromo?.cancel()

        sentMediaPlayer.release()
        incomingMediaPlayer.release()
    }

    /**
     * Refreshes the list and scrolls to the end, since currentItem.messages is shared and may have
     * changed while another screen was in front. Then reloads the user. Premium users on
     * non-special models switch to the pro box and both countdowns stop, and the cached
     * Constants.user and userCredit are replaced.
     */
    override fun onResume() {
        super.onResume()
        adapter?.notifyDataSetChanged()

        currentItem?.messages?.size?.minus(1)?.let { it1 ->
            binding.recyclerView.scrollToPosition(
                it1
            )
        }

        viewModel.getUserData().observe(this) { result ->
            if (result.status == Status.SUCCESS) {
                result.data?.let { user ->


                    if (currentItem?.model?.isSpecial == false) {
                        binding.credits.text = this.getString(
                            R.string.setting9,
                            user.limits!!.message.toString().toLocalNumber()
                        )
                    }




                    if (user.isPremium && currentItem?.model?.isSpecial != true) {
                        binding.proLyt.show()
                        binding.creditsLyt.gone()
                        countDownTimer?.cancel()
                        countDownTimerPromo?.cancel()

                    } else {
                        binding.proLyt.gone()
                        binding.creditsLyt.show()
                    }

                    userCredit = user.limits!!.message
                    Constants.user = user
                    Log.i("InChatActivity", "onResume: data")
                }
            }
        }

        // After a purchase, closes the video dialog and removes placeholders, refusals, promo,
        // premium and missed-call messages, and assistant audio. This runs right away, not after
        // getUserData above returns.
        if (isSubscriptionMade) {

            isSubscriptionMade = false
            showVideo.value = false

            currentItem?.messages?.removeAll {
                // && binds tighter than ||, so only audio messages from the assistant are removed;
                // user audio stays.
                it.role == "typing" || it.role == "noCredit" || it.type == "promo" || it.type == "premium" || it.type == "missedCall" || it.type == "audio" && it.role == "assistant"

            }
            adapter?.notifyDataSetChanged()

            currentItem?.messages?.size?.minus(1)?.let { binding.recyclerView.scrollToPosition(it) }
        }

    }
}
