/*
 * Runs a voice call screen with an AI bot whose profile is read from the companion fields, drawing
 * the caller card, a call timer, speaking and listening animations, an audio-output button and a
 * hang-up button in Compose. A lifecycle observer plays a dial tone first. When the tone finishes,
 * it starts the timer, initializes the VoiceCallViewModel, sends its initial message, starts
 * recognition and registers the sensor listener. Hanging up plays a hang-up sound and fetches the
 * chat list through MainViewModel. When that fetch succeeds or fails, the call resources are
 * released and the task is removed. The system back press is ignored, so hanging up is the
 * on-screen way out.
 */
package com.norviro.aiexperts.activities

import android.media.MediaPlayer
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.SystemBarStyle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieClipSpec
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.animateLottieCompositionAsState
import com.airbnb.lottie.compose.rememberLottieComposition
import com.norviro.aiexperts.Constants
import com.norviro.aiexperts.FirebaseEvents
import com.norviro.aiexperts.R
import com.norviro.aiexperts.ViewModelFactory
import com.norviro.aiexperts.findActivity
import com.norviro.aiexperts.jetpackcompose.bounceClick
import com.norviro.aiexperts.networking.models.AIModelItem
import com.norviro.aiexperts.retrofit.RetrofitBuilder
import com.norviro.aiexperts.retrofit.Status
import com.norviro.aiexperts.toMinAndSec
import com.norviro.aiexperts.viewmodels.MainViewModel
import com.norviro.aiexperts.viewmodels.VoiceCallViewModel
import com.skydoves.landscapist.ImageOptions
import com.skydoves.landscapist.coil.CoilImage
import com.skydoves.landscapist.components.rememberImageComponent
import com.twilio.audioswitch.AudioDevice
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * CallAIActivity
 *
 * Handles real-time voice interaction with an AI bot during a call session.
 *
 * Features:
 * - Displays animated UI (Lottie + Compose) for listening/ripple effects.
 * - Handles audio call start/end and speech recognition.
 * - Manages speaker toggle and call termination.
 * - Synchronizes with ViewModel to control voice call lifecycle.
 */


class CallAIActivity : ComponentActivity() {

    /**
     * Static state shared with the rest of the app. It must hold the bot item and the stt/tts
     * values before the VoiceCallViewModel is first created, because the factory reads them only
     * once. A null currentItem hides the name and job lines, passes an empty id and skips
     * recognition.
     */
    companion object {
        var currentItem: AIModelItem? = null
        var stt: String = ""
        var tts: String = ""
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        // Runs before super.onCreate so the edge-to-edge window setup is in place before content
        // is set. The dark style gives light status-bar icons over the full-screen background, and
        // the light style gives dark navigation icons; both bars stay transparent.
        enableEdgeToEdge(
            statusBarStyle = SystemBarStyle.dark(android.graphics.Color.TRANSPARENT),
            navigationBarStyle = SystemBarStyle.light(android.graphics.Color.TRANSPARENT, android.graphics.Color.TRANSPARENT)
        )

        super.onCreate(savedInstanceState)
        setContent {

            val context = LocalContext.current
            val owner = LocalLifecycleOwner.current
            // The label stays at its initial text until the first timer tick replaces it with the
            // formatted elapsed time.
            var timer = remember {
                mutableStateOf("Calling...")
            }
            // The value -1 means the call has not connected and the timer is idle. Setting it to 0
            // after the dial tone starts the one-second tick loop in the LaunchedEffect below.
            var elapsedMillis = remember {
                mutableLongStateOf(-1)
            }
            // The provider is scoped to the activity, so every recomposition gets the same
            // MainViewModel instance. The factory only matters the first time the instance is
            // built.
            val mainViewModel: MainViewModel =
                ViewModelProvider(this, ViewModelFactory(RetrofitBuilder(this).apiService))[MainViewModel::class.java]
            val coroutineScope = rememberCoroutineScope()
            // The initializer runs only when the VoiceCallViewModel is first created. Later
            // changes to currentItem, tts or stt do not reach an existing instance.
            val voiceCallViewModelFactory = remember(mainViewModel) {
                viewModelFactory {
                    initializer {
                        VoiceCallViewModel(
                            mainViewModel,
                            currentItem?.id ?: "",
                            tts,
                            stt
                        )
                    }
                }
            }
            // Scoped to the activity, like MainViewModel, so the voice call state lives as long as
            // the activity's ViewModelStore.
            val viewModel = viewModel<VoiceCallViewModel>(factory = voiceCallViewModelFactory)
            // Both players are remembered so recomposition does not create new players. The
            // hang-up and lifecycle callbacks depend on these exact instances.
            val mpDialTone = remember { MediaPlayer.create(context, R.raw.dialtone) }
            val mpHangUpVoice = remember { MediaPlayer.create(context, R.raw.hangup_voice) }
            // These flows drive the UI. The audio device decides whether the speaker button shows
            // and which icon it uses, isStoppedSpeak toggles the ripple and green border, and
            // hasSpeech widens the listening clip.
            val selectedAudioDevice by viewModel.selectedAudioDevice.collectAsStateWithLifecycle()
            val isStoppedSpeak by viewModel.isStoppedSpeak.collectAsStateWithLifecycle()
            val firebaseEvents = FirebaseEvents(context)
            val hasSpeech by viewModel.hasSpeech.collectAsStateWithLifecycle()


            val lottListenComposition by rememberLottieComposition(LottieCompositionSpec.RawRes(R.raw.listening))
            val lottRippleComposition by rememberLottieComposition(LottieCompositionSpec.RawRes(R.raw.ripple))
            // The clip bounds come from hasSpeech. With no speech only the first 10% of the
            // animation (progress 0 to 0.1) loops, and with speech the whole animation (0 to 1)
            // loops.
            val lottListeningAnim =
                animateLottieCompositionAsState(
                    composition = lottListenComposition,
                    clipSpec = LottieClipSpec.Progress(
                        0f,
                        if (hasSpeech) 1f else 0.1f
                    ),
                    iterations = LottieConstants.IterateForever
                )
            val lottRippleAnim =
                animateLottieCompositionAsState(
                    composition = lottRippleComposition,
                    clipSpec = LottieClipSpec.Progress(0f, 1f),
                    iterations = LottieConstants.IterateForever
                )



            // The screen stays on while this composition is active. The flag is cleared when the
            // content leaves composition.
            DisposableEffect(Unit) {
                val window =
                    context.findActivity().window
                window.addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
                onDispose {
                    window.clearFlags(
                        android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                    )
                }
            }
            // The effect restarts each time the key changes, so every tick schedules the next one.
            // For example, 0 waits one second and becomes 1000, which restarts the effect, waits
            // again and becomes 2000. While the value is -1 nothing is scheduled.
            LaunchedEffect(elapsedMillis.longValue) {
                if (elapsedMillis.longValue >= 0) {
                    delay(1000)
                    elapsedMillis.longValue += 1000
                    timer.value = elapsedMillis.longValue.toMinAndSec()
                }
            }

            // A newly added lifecycle observer receives the catch-up events up to the current
            // state. That is how ON_CREATE reaches this observer even though composition runs
            // after onCreate has returned.
            DisposableEffect(owner) {

                val observer = LifecycleEventObserver { _, event ->
                    when (event) {
                        // The sensor is released right away, but destroyAll is deferred until the
                        // hang-up sound finishes playing.
                        Lifecycle.Event.ON_DESTROY -> {
                            viewModel.unregisterSensor()
                            mpHangUpVoice.setOnCompletionListener {
                                viewModel.destroyAll()
                            }
                        }

                        // Only the dial tone is started here. The call itself begins in the tone's
                        // completion listener, so the timer stays on "Calling..." while the tone
                        // plays.
                        Lifecycle.Event.ON_CREATE -> {
                            mpDialTone.setOnCompletionListener {
                                // The timer is reset first so the tick loop begins counting from
                                // zero the moment the tone ends.
                                elapsedMillis.longValue = 0
                                viewModel.initialize(context)
                                // The scope belongs to this composition, so the endless collect is
                                // cancelled when the content is disposed. initiateMessage runs
                                // before collection starts inside the same coroutine.
                                coroutineScope.launch {
                                    viewModel.initiateMessage()
                                    viewModel.recognitionResponse.collect { response ->
                                        if (response.resultsCount > 0) {
                                            // Only the first result and its first alternative are
                                            // read. The count checks keep responses with empty
                                            // lists from indexing out of range, and the transcript
                                            // falls back to null.
                                            val result = response.getResults(0)
                                            val isFinal = result.isFinal
                                            val transcript = if (result.alternativesCount > 0) {
                                                result.getAlternatives(0).transcript
                                            } else null
                                        }
                                    }
                                }
                                // Recognition starts only when the bot item has an id, while the
                                // sensor listener below is registered in every case.
                                if (currentItem?.id != null) {

                                    viewModel.startRecordingAndRecognition()
                                }
                                viewModel.registerSensorListener()
                            }
                            // Call analytics are logged as soon as the tone starts, before the
                            // call connects.
                            mpDialTone.start()
                            firebaseEvents.callStarted()
                        }

                        else -> {}
                    }
                }
                owner.lifecycle.addObserver(observer)
                onDispose {
                    owner.lifecycle.removeObserver(observer)
                }
            }

            Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.Center
            ) {
                // The dark fill sits behind the image, so it shows while the image loads or when
                // currentItem has no background.
                CoilImage(
                    imageModel = { currentItem?.background },
                    modifier = Modifier
                        .fillMaxSize()
                        .background(Color(0xFF1C1C1E)),
                    component = rememberImageComponent {

                    },
                    imageOptions = ImageOptions(
                        alignment = Alignment.Center,
                        contentScale = ContentScale.Crop
                    )
                )

                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .statusBarsPadding()
                        .navigationBarsPadding()
                        .padding(vertical = 32.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {

                    // The 150dp box overlays the ripple animation and the 96dp circular avatar,
                    // keeping both centered on the same point.
                    Box(modifier = Modifier.size(150.dp), contentAlignment = Alignment.Center) {

                        // The ripple is removed entirely when isStoppedSpeak is true, not just
                        // paused.
                        if (!isStoppedSpeak) {

                            LottieAnimation(
                                composition = lottRippleComposition,
                                progress = { lottRippleAnim.progress },
                                modifier = Modifier.size(150.dp)
                            )
                        }

                        // The border follows the same isStoppedSpeak flag as the ripple. It is
                        // green while the bot is speaking and transparent otherwise, so its size
                        // does not change.
                        CoilImage(
                            imageModel = { currentItem?.profileImage },
                            Modifier
                                .size(96.dp)
                                .clip(CircleShape)
                                .border(
                                    width = 3.dp,
                                    color = if (isStoppedSpeak) Color.Transparent else Color(
                                        0xFF00D804
                                    ),
                                    shape = CircleShape
                                ),

                            imageOptions = ImageOptions(
                                alignment = Alignment.Center,
                                contentScale = ContentScale.Crop
                            )
                        )

                    }

                    // The name and job lines are each left out when the field is null rather than
                    // showing empty text.
                    currentItem?.name?.let {
                        Text(
                            text = it,
                            color = Color.White,
                            fontSize = 22.sp,
                            fontWeight = FontWeight.Bold
                        )
                    }
                    currentItem?.botJob?.let {
                        Text(
                            text = it,
                            color = Color.Gray,
                            fontSize = 14.sp
                        )
                    }
                    Text(
                        text = timer.value,
                        color = Color.White,
                        fontSize = 24.sp,
                        modifier = Modifier.padding(vertical = 16.dp)
                    )

                    // The transparent divider takes all leftover height through weight(1f). This
                    // pushes the listening animation, buttons and notice to the bottom of the
                    // column.
                    HorizontalDivider(modifier = Modifier.weight(1f), color = Color.Transparent)
                    LottieAnimation(composition = lottListenComposition, progress = { lottListeningAnim.progress })
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 16.dp),
                        horizontalArrangement = Arrangement.SpaceEvenly,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // Speaker Button
                        if (selectedAudioDevice != null) {
                            // The lambda is remembered per viewModel so bounceClick gets a stable
                            // instance across recompositions.
                            val onClick = remember(viewModel) {
                                {
                                    viewModel.switchAudioOutput()
                                }
                            }
                            Card(
                                modifier = Modifier
                                    .size(56.dp)
                                    .bounceClick(onClick = onClick),
                                shape = CircleShape,
                                colors = CardDefaults.cardColors(containerColor = Color(0x8ACECCCC))
                            ) {
                                Column(
                                    modifier = Modifier.fillMaxSize(),
                                    verticalArrangement = Arrangement.Center,
                                    horizontalAlignment = Alignment.CenterHorizontally
                                ) {

                                    // Each device type maps to its own icon. Any other AudioDevice
                                    // subtype falls back to the speaker-on icon.
                                    Icon(
                                        painterResource(
                                            id = when (selectedAudioDevice) {
                                                is AudioDevice.Speakerphone -> {
                                                    R.drawable.speaker_on
                                                }

                                                is AudioDevice.Earpiece -> {
                                                    R.drawable.speaker_off
                                                }

                                                is AudioDevice.BluetoothHeadset -> {
                                                    R.drawable.speaker_bluetooth
                                                }

                                                is AudioDevice.WiredHeadset -> {
                                                    R.drawable.icon_headphone
                                                }

                                                else -> {
                                                    R.drawable.speaker_on
                                                }
                                            }
                                        ),
                                        contentDescription = "",
                                        modifier = Modifier.size(28.dp),
                                        tint = Color.White
                                    )
                                }


                            }
                        }


                        // Hanging up stops the dial tone, in case the user ends the call during
                        // it, and starts the hang-up sound. It then observes the chat list request
                        // with the composition's lifecycle owner, so results are delivered only
                        // while that owner is at least started.
                        val onClick = remember(mpHangUpVoice, mainViewModel, owner, firebaseEvents, viewModel) {

                            {
                                mpDialTone.stop()
                                mpHangUpVoice.start()

                                val data = mainViewModel.chatList()
                                data.observe(owner) { resources ->

                                    when (resources.status) {
                                        // The fetched list is stored in Constants.chatList before
                                        // teardown. If SUCCESS arrives with null data, nothing
                                        // happens and the activity stays open.
                                        Status.SUCCESS -> {
                                            resources.data?.let {
                                                Constants.chatList = it
                                                firebaseEvents.callEnded()
                                                viewModel.destroyAll()
                                                finishAndRemoveTask()
                                            }
                                        }

                                        // On error the call is torn down and the task is removed
                                        // without updating the stored chat list or logging
                                        // callEnded. Statuses other than SUCCESS and ERROR are
                                        // ignored.
                                        Status.ERROR -> {
                                            viewModel.destroyAll()

                                            finishAndRemoveTask()
                                        }

                                        else -> {}
                                    }
                                }
                            }
                        }
                        Card(
                            modifier = Modifier
                                .size(56.dp)
                                .bounceClick(onClick = onClick),
                            shape = CircleShape,
                            colors = CardDefaults.cardColors(containerColor = Color.Red)
                        ) { }
                    }

                    Text(
                        text = "You can only talk in English for now.",
                        color = Color.White,
                        fontSize = 12.sp,
                        modifier = Modifier.padding(top = 18.dp)
                    )
                }
            }
        }

    }



    /**
     * super is not called, so the system back action does nothing and the hang-up button is the
     * on-screen way to leave.
     */
    override fun onBackPressed() {
        // Block back
    }

}
