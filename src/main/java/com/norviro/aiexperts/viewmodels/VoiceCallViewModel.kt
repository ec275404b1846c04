/*
 * Runs a hands-free voice call with an AI model, and needs initialize(context) before anything
 * that touches the VAD, player, audio routing or TTS. The microphone is read twice: VoiceRecorder
 * frames go through the VAD to drive soundLevel and hasSpeech and to cut off AI playback, while
 * recognitionAudioRecord streams 16 kHz PCM over the gRPC clientStream. That stream only exists
 * once recognitionResponse is collected, so collection should start before
 * startRecordingAndRecognition, or early audio is dropped. Each final transcript goes to
 * MainViewModel, and the reply is spoken through mediaPlayer, with isStoppedSpeak tracking
 * playback. destroyAll tears everything down, and the proximity sensor drives the screen through
 * PowerManagerUtil.
 */
package com.norviro.aiexperts.viewmodels

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaPlayer
import android.media.MediaRecorder
import android.os.Build
import android.widget.Toast
import androidx.core.app.ActivityCompat
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.norviro.aiexperts.AppConfig
import com.norviro.aiexperts.googletts.GCloudAPI
import com.norviro.aiexperts.googletts.VoiceRecorder
import com.norviro.aiexperts.helpers.PowerManagerUtil
import com.norviro.aiexperts.networking.models.CallRequestData
import com.google.api.gax.core.CredentialsProvider
import com.google.api.gax.core.NoCredentialsProvider
import com.google.api.gax.rpc.ClientStream
import com.google.api.gax.rpc.ResponseObserver
import com.google.api.gax.rpc.StreamController
import com.google.auth.oauth2.ServiceAccountCredentials
import com.google.cloud.speech.v1.RecognitionConfig
import com.google.cloud.speech.v1.SpeechClient
import com.google.cloud.speech.v1.SpeechRecognitionAlternative
import com.google.cloud.speech.v1.StreamingRecognitionConfig
import com.google.cloud.speech.v1.StreamingRecognitionResult
import com.google.cloud.speech.v1.StreamingRecognizeRequest
import com.google.cloud.speech.v1.StreamingRecognizeResponse
import com.google.cloud.speech.v1.stub.GrpcSpeechStub
import com.google.cloud.speech.v1.stub.SpeechStubSettings
import com.google.protobuf.ByteString
import com.renronor.vad.yamnet.SoundCategory
import com.renronor.vad.yamnet.Vad
import com.renronor.vad.yamnet.VadYamnet
import com.renronor.vad.yamnet.config.FrameSize
import com.renronor.vad.yamnet.config.Mode
import com.renronor.vad.yamnet.config.SampleRate
import com.twilio.audioswitch.AudioDevice
import com.twilio.audioswitch.AudioSwitch
import java.io.ByteArrayInputStream
import java.io.InputStream
import java.nio.charset.StandardCharsets
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus

/**
 * vm and modelID are captured by the flow and the request helpers, creds is read only when
 * recognitionResponse opens its stream, and tts is passed straight to GCloudAPI.
 */
class VoiceCallViewModel(
    vm: MainViewModel,
    modelID: String,
    private val tts: String,
    creds: String,
) : ViewModel() {
    /**
     * All three stay null until initialize, and unregisterSensor clears them again, which makes
     * the sensor and screen methods no-ops.
     */
    private var mSensorManager: SensorManager? = null
    private var powerManagerUtil: PowerManagerUtil? = null
    private var mProximity: Sensor? = null

    /**
     * Set in initialize; touching it, or the other lateinit fields below, earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var vad: VadYamnet
    private lateinit var recorder: VoiceRecorder
    /**
     * Written by the IO read loop and released from awaitClose or releaseAllStuff on other
     * threads.
     */
    var recognitionAudioRecord: AudioRecord? = null
    private lateinit var gCloudAPI: GCloudAPI
    private lateinit var audioSwitch: AudioSwitch

    // proximity sensor: screen off when something is near, on otherwise
    private var sensorEvents : SensorEventListener? = object : SensorEventListener {
        override fun onSensorChanged(event: SensorEvent?) {
            event?.let {
                // Only an exact 0 counts as near; any other reading turns the screen back on.
                if (event.values[0] == 0f) {
                    turnOffScreen()
                } else {
                    turnOnScreen()
                }
            }
        }

        override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {
        }
    }

    /**
     * Gates only the sending of audio chunks; the read loop keeps running while it is false.
     */
    var isStreaming = MutableStateFlow(false)
    /**
     * True whenever no AI reply is playing; it is set on barge-in, on a new final transcript, on
     * request errors and by the TTS callbacks.
     */
    var isStoppedSpeak = MutableStateFlow(true)
    val recognitionText = MutableStateFlow("")
    val aiText = MutableStateFlow("")
    /**
     * hasSpeech and soundLevel mirror the latest VAD frame: the score and true for a Speech frame,
     * else 0 and false.
     */
    val hasSpeech = MutableStateFlow(false)
    val soundLevel = MutableStateFlow(0f)
    /**
     * Kept current by the AudioSwitch listener registered in initialize.
     */
    val availableAudioDevices = MutableStateFlow<List<AudioDevice>>(listOf())
    var selectedAudioDevice = MutableStateFlow<AudioDevice?>(null)

    /**
     * The first call configuration whose model equals modelID; when none matches it is null, and
     * neither replies nor the greeting are ever spoken.
     */
    val item = AppConfig.callDataModel().callData.firstOrNull { it.model == modelID }

    /**
     * Builds the VAD, TTS client, player and audio routing, then starts VoiceRecorder, whose
     * frames feed the VAD callback below; startup errors are reported by a Toast, not thrown.
     */
    fun initialize(context: Context){
        powerManagerUtil = PowerManagerUtil(context.getSystemService(Context.POWER_SERVICE))
        mSensorManager = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager
        mProximity = mSensorManager?.getDefaultSensor(Sensor.TYPE_PROXIMITY)

        // init vad
        vad = Vad.builder()
            .setContext(context)
            .setSampleRate(DEFAULT_SAMPLE_RATE)
            .setFrameSize(DEFAULT_FRAME_SIZE)
            .setMode(DEFAULT_MODE)
            .setSilenceDurationMs(DEFAULT_SILENCE_DURATION_MS)
            .setSpeechDurationMs(DEFAULT_SPEECH_DURATION_MS)
            .build()

        // Google gCloudAPI
        gCloudAPI = GCloudAPI(context, tts)

        // MediaPlayer(Context) only exists from API 34, so older devices fall back to the
        // no-argument constructor.
        mediaPlayer = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            android.media.MediaPlayer(context)
        } else {
            @Suppress("DEPRECATION")
            android.media.MediaPlayer()
        }

        audioSwitch = AudioSwitch(context)

        //  get audio devices
        audioSwitch.start { audioDevices, device ->
            availableAudioDevices.value = audioDevices
            selectedAudioDevice.value = device
        }
        // Routing starts only after activate; the listener above then keeps availableAudioDevices
        // and selectedAudioDevice in step with changes.
        audioSwitch.activate()

        // default to the speakerphone
        val speakerphone = audioSwitch.availableAudioDevices.firstOrNull { it is AudioDevice.Speakerphone }
        // If no speakerphone is listed, AudioSwitch keeps whatever device it picked itself.
        if (speakerphone != null) {
            audioSwitch.selectDevice(speakerphone)
        }

        // sound level
        val voiceCallback =
            object : VoiceRecorder.AudioCallback {
                override fun onAudio(audioData: ShortArray) {
                    // Runs on the recorder's thread; only the state updates are posted to Main.
                    val soundCategory: SoundCategory = vad.classifyAudio("Speech", audioData)
                    viewModelScope.launch(Dispatchers.Main) {
                        if (soundCategory.label == "Speech") {
                            soundLevel.value = soundCategory.score
                            hasSpeech.value = true
                            try {
                                // Barge-in: a score of 0.62 while a reply plays stops and resets
                                // the player, while 0.4 only updates soundLevel. Player state
                                // errors are swallowed.
                                if (soundCategory.score >= .5) {
                                    if (mediaPlayer.isPlaying) {
                                        isStoppedSpeak.value = true
                                        mediaPlayer.stop()
                                        mediaPlayer.reset()
                                    }
                                }
                            } catch (e : Exception){
                            }
                        } else {
                            soundLevel.value = 0f
                            hasSpeech.value = false
                        }
                    }
                }
            }

        recorder = VoiceRecorder(voiceCallback)
        // The rate and frame size come from the VAD, so each frame has the size the classifier was
        // built for.
        recorder.start(vad.sampleRate.value, vad.frameSize.value) {
            viewModelScope.launch(Dispatchers.Main) {
                Toast.makeText(context,
                    "Error can't create AudioRecord " + it.localizedMessage,
                    Toast.LENGTH_LONG).show()
            }
        }
    }

    /**
     * After this, registerSensorListener returns null because mSensorManager is gone.
     */
    fun unregisterSensor(){
        mSensorManager?.unregisterListener(sensorEvents, mProximity)
        sensorEvents = null
        mProximity = null
        powerManagerUtil = null
        mSensorManager = null
    }

    /**
     * Returns null before initialize or after unregisterSensor; otherwise it returns the
     * SensorManager result.
     */
    fun registerSensorListener(): Boolean? {
        return mSensorManager?.registerListener(
            sensorEvents,
            mProximity,
            SensorManager.SENSOR_DELAY_NORMAL)
    }

    /**
     * Toggles the output. From any non-speaker device it moves to the speakerphone. From the
     * speakerphone it picks a Bluetooth headset, else a wired headset, else the earpiece, and
     * leaves the route alone if none of those is listed.
     */
    fun switchAudioOutput(){
        if(audioSwitch.selectedAudioDevice !is AudioDevice.Speakerphone){
            val speakerphone = audioSwitch.availableAudioDevices.firstOrNull { it is AudioDevice.Speakerphone }
            if (speakerphone != null) {
                audioSwitch.selectDevice(speakerphone)
            }
            return
        }
        val bluetoothHeadset = audioSwitch.availableAudioDevices.firstOrNull { it is AudioDevice.BluetoothHeadset }
        if(bluetoothHeadset is AudioDevice.BluetoothHeadset){
            val headset =audioSwitch.availableAudioDevices.firstOrNull { it is AudioDevice.BluetoothHeadset }
                if (headset != null) {
                audioSwitch.selectDevice(headset)
            }
        }
        else{
            val wiredHeadset= audioSwitch.availableAudioDevices.firstOrNull { it is AudioDevice.WiredHeadset }
            if(wiredHeadset is AudioDevice.WiredHeadset){
                val headset =audioSwitch.availableAudioDevices.firstOrNull { it is AudioDevice.WiredHeadset }
                if (headset != null) {
                    audioSwitch.selectDevice(headset)
                }
            }
            else{
                val earpiece = audioSwitch.availableAudioDevices.firstOrNull { it is AudioDevice.Earpiece }
                if (earpiece != null) {
                    audioSwitch.selectDevice(earpiece)
                }
            }
        }
    }

    /**
     * Safe to call before initialize: the player stop error is swallowed and every release is
     * guarded. Releasing the AudioRecord makes the read loop's next read fail, so it exits.
     */
    fun destroyAll() {
        isStreaming.value = false
        isStoppedSpeak.value = true
        try {
            mediaPlayer.stop()
        }catch (e : Exception){
        } finally {
            // Released even when stop throws, as from the error or idle state.
            if (::mediaPlayer.isInitialized) mediaPlayer.release()
        }

        if (::audioSwitch.isInitialized) audioSwitch.stop()
        if (::recorder.isInitialized) recorder.stop()
        releaseAllStuff()
    }

    /**
     * Builds a client on its own gRPC stub for one recognition stream; awaitClose closes it.
     */
    private fun getSpeechClient(creds: String): SpeechClient {
        val stream: InputStream = ByteArrayInputStream(creds.toByteArray(StandardCharsets.UTF_8))

        // The service-account JSON is parsed when the stub asks the provider for credentials, not
        // when this line runs.
        val credentialsProvider = CredentialsProvider {  ServiceAccountCredentials.fromStream(stream) }

        // aiexperts.stt.endpoint points the stream elsewhere; a localhost one is plaintext, without credentials.
        val endpoint = System.getProperty("aiexperts.stt.endpoint", "speech.googleapis.com:443")
        val local = endpoint.startsWith("localhost:") || endpoint.startsWith("127.0.0.1:")
        val settings: SpeechStubSettings =
            SpeechStubSettings.newBuilder().setCredentialsProvider(if (local) NoCredentialsProvider.create() else credentialsProvider).setEndpoint(endpoint)
                .apply { if (local) setTransportChannelProvider(SpeechStubSettings.defaultGrpcTransportProviderBuilder().setChannelConfigurator { it.usePlaintext() }.build()) }
                .build()

        val speechStub = GrpcSpeechStub.create(settings)

        return SpeechClient.create(speechStub)
    }
    var clientStream : ClientStream<StreamingRecognizeRequest>? = null
    /**
     * Shared lazily, so the gRPC stream opens on the first collector and stays open until the
     * ViewModel is cleared even if collectors leave; clientStream stays null until then, and
     * recognize() silently drops audio while it is null.
     */
    val recognitionResponse: Flow<StreamingRecognizeResponse> = callbackFlow {
        // A new client and stream are made each time the shared flow starts, which with Lazily
        // sharing happens once per ViewModel.
        val speechClient = getSpeechClient(creds)
        val callable = speechClient.streamingRecognizeCallable()
        clientStream = callable?.splitCall(object : ResponseObserver<StreamingRecognizeResponse?> {
            override fun onStart(controller: StreamController?) {
            }

            override fun onResponse(response: StreamingRecognizeResponse?) {
                if (response == null) return
                // Only the first result and its top alternative are used; other results and
                // alternatives are ignored.
                if (response.resultsCount > 0) {
                    val result: StreamingRecognitionResult = response.getResults(0)
                    val isFinal = result.isFinal
                    if (result.alternativesCount > 0) {
                        val alternative: SpeechRecognitionAlternative = result.getAlternatives(0)
                        val speechText = alternative.transcript
                        if (speechText != null) {
                            // Interim transcripts never reach recognitionText or the chat request;
                            // they only go out through trySend.
                            if (isFinal){
                                viewModelScope.launch(Dispatchers.Main) {
                                    recognitionText.value = speechText
                                    // An empty final transcript still clears recognitionText but
                                    // starts no request and leaves playback running.
                                    if(speechText.isNotEmpty()) {
                                        try {
                                            mediaPlayer.stop()
                                            mediaPlayer.reset()
                                        } catch (e: Exception) {
                                        }
                                        isStoppedSpeak.value = true
                                        requestChatText(vm, CallRequestData(modelID, speechText))
                                    }
                                }
                            }
                        }
                    }
                }
                // Every non-null response is emitted, including ones with no results.
                trySend(response)
            }

            // A failed stream (or one past the server's time limit) ends the flow, so awaitClose
            // frees the recorder and stream instead of audio going to a dead stream.
            override fun onError(t: Throwable?) {
                close()
            }

            override fun onComplete() {
            }
        })
        // The streaming API expects the configuration alone in the first request, before any
        // audio.
        clientStream?.send(startRequest)
        // Runs when the flow is cancelled (at the latest when the ViewModel is cleared) or closed:
        // the recorder is released, the send side closed so the server can finish the stream, and
        // the client with its channel shut down.
        awaitClose {
            recognitionAudioRecord?.release()
            clientStream?.closeSend()
            recognitionAudioRecord = null
            clientStream = null
            speechClient.close()
        }

    }.shareIn(viewModelScope + Dispatchers.Default, replay = 0, started = SharingStarted.Lazily)

    /**
     * Read only when the flow body runs on first collection, after construction, so it is set in
     * time despite being declared below. The rate and encoding match recognitionAudioRecord: 16000
     * Hz, 16-bit mono PCM.
     */
    private val startRequest: StreamingRecognizeRequest = StreamingRecognizeRequest.newBuilder()
        .setStreamingConfig(
            StreamingRecognitionConfig.newBuilder().setConfig(
                RecognitionConfig.newBuilder().setLanguageCode("en-US").setEncoding(
                    RecognitionConfig.AudioEncoding.LINEAR16
                ).setSampleRateHertz(16000).build()
            ).setInterimResults(true).setSingleUtterance(false).build()
        ).build()

    /**
     * Each call builds a new AudioRecord and a new loop. Without a granted RECORD_AUDIO permission
     * the record is uninitialized, and startRecording throws IllegalStateException, which is only
     * printed.
     */
    fun startRecordingAndRecognition() {
        viewModelScope.launch(Dispatchers.IO) {
            isStreaming.value = true
            try {
                // 6400 bytes is 3200 16-bit samples, so each read carries 200 ms of audio at 16000
                // Hz mono.
                val data = ByteArray(BUFFER_SIZE)
                initVoiceRecorder()
                val record = recognitionAudioRecord
                if (record != null) {
                    record.startRecording()
                    // The loop keeps reading while isStreaming is false, it only stops sending; it
                    // exits when a read fails, as from the recorder destroyAll released, or when
                    // the ViewModel is cleared.
                    while (isActive) {
                        val dataSize = record.read(data, 0, BUFFER_SIZE)
                        // AudioRecord reports errors, such as a released or dead record, as
                        // negative counts.
                        if (dataSize < 0) break
                        if(isStreaming.value) {
                            // Each chunk is sent before the next read, so chunks go out in order.
                            recognize(data, dataSize)
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
    private fun recognize(data: ByteArray, size: Int) {
        // Only the first size bytes are copied, and the copy lets the next read reuse data.
        val audio = ByteString.copyFrom(data, 0, size)
        clientStream?.send(
            StreamingRecognizeRequest.newBuilder()
                .setAudioContent(audio).build()
        )
    }

    /**
     * Falls back to 0 when no recording object exists.
     */
    private fun getSampleRate(): Int {
        return recognitionAudioRecord?.sampleRate?:0
    }

    /**
     * The lint permission check is suppressed, so RECORD_AUDIO has to be granted beforehand, as
     * requestPermission asks.
     */
    @SuppressLint("MissingPermission")
    private fun initVoiceRecorder(): AudioRecord {
        // The internal buffer is ten chunks, 64000 bytes, or two seconds of audio.
        recognitionAudioRecord = AudioRecord(
            MediaRecorder.AudioSource.MIC,
            16000,
            CHANNEL_CONFIG,
            AUDIO_FORMAT,
            BUFFER_SIZE * 10
        )
        return recognitionAudioRecord!!
    }

    /**
     * Closing the send side lets the server end the stream. Nulling clientStream makes recognize
     * drop any further audio and makes the later awaitClose calls no-ops.
     */
    private fun releaseAllStuff(){
        recognitionAudioRecord?.stop()
        recognitionAudioRecord?.release()
        recognitionAudioRecord = null

        clientStream?.closeSend()
        clientStream = null
    }

    /**
     * Shared by barge-in, new transcripts and both TTS paths; each stops and resets it before it
     * is reused.
     */
    private lateinit var mediaPlayer : MediaPlayer

    /**
     * Nothing is requested when item is null. On success the reply text is shown and spoken, with
     * the first callback clearing isStoppedSpeak and the second setting it. On an error only
     * isStoppedSpeak is set.
     */
    private suspend fun requestChatText(
        vm: MainViewModel,
        model: CallRequestData
    ) {
        item?.let{ itemConfig ->
            vm.sentCallAIMessage(model){ data, e ->
                data?.let{
                    aiText.value = it.content
                    viewModelScope.launch {
                        gCloudAPI.speakNow(viewModelScope,
                            it.content, mediaPlayer, itemConfig.name, null,
                            itemConfig.pitch, itemConfig.speed, {
                                isStoppedSpeak.value = false
                            }, {
                                isStoppedSpeak.value = true
                            })
                    }
                }
                e?.let {
                    isStoppedSpeak.value = true
                }
            }
        }
    }

    /**
     * Speaks a fixed greeting with the item's voice settings. It needs initialize first for
     * mediaPlayer and gCloudAPI, and it does nothing when item is null.
     */
    suspend fun initiateMessage(){
        item?.let{ itemConfig->
            aiText.value = "Hello"
            viewModelScope.launch {
                gCloudAPI.speakNow(viewModelScope,
                    "Hello", mediaPlayer, itemConfig.name, null,
                    itemConfig.pitch, itemConfig.speed, {
                        isStoppedSpeak.value = false
                    }, {
                        isStoppedSpeak.value = true
                    })
            }
        }
    }

    /**
     * Uses request code 1; results come back to the Activity, not to this ViewModel.
     */
    fun requestPermission(context: Context){
        ActivityCompat.requestPermissions(
            findActivity(context),
            arrayOf(
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.INTERNET,
                Manifest.permission.READ_EXTERNAL_STORAGE),
            1)
    }

    /**
     * Unwraps wrapper contexts through baseContext, so a theme wrapper around an Activity resolves
     * in one step; a chain with no Activity throws.
     */
    fun findActivity(context: Context): Activity {
        var context: Context = context
        while (context is ContextWrapper) {
            if (context is Activity) {
                return context
            }
            context = context.baseContext
        }
        throw IllegalStateException("Permissions should be called in the context of an Activity")
    }

    /**
     * Reached from the proximity listener; it does nothing once powerManagerUtil is cleared.
     */
    fun turnOnScreen() {
        // turn on screen
        powerManagerUtil?.release()
    }

    fun turnOffScreen() {
        // turn off screen
        powerManagerUtil?.acquire()
    }

    /**
     * The empty check matters because splitting an empty string yields one empty element; "  a\tb
     * c " counts 3.
     */
    fun wordCount(str: String): Int {
        val trimmed = str.trim()
        return if (trimmed.isEmpty()) {
            0
        } else trimmed.split("\\s+".toRegex()).size // separate string around spaces
    }

    /**
     * Splits only on the space character, so "a\tb c" gives two words here while wordCount gives
     * three.
     */
    fun stringToWords(s: String): List<String> {
        return s.trim().splitToSequence(' ').filter { it.isNotEmpty() }.toList()
    }

    companion object {
        private const val TAG = "CallActionViewModel"
        /**
         * 16 kHz matches the recognition stream, but these frames come from VoiceRecorder, not
         * recognitionAudioRecord.
         */
        private val DEFAULT_SAMPLE_RATE = SampleRate.SAMPLE_RATE_16K
        private val DEFAULT_FRAME_SIZE = FrameSize.FRAME_SIZE_243
        private val DEFAULT_MODE = Mode.NORMAL
        private const val DEFAULT_SILENCE_DURATION_MS = 30
        private const val DEFAULT_SPEECH_DURATION_MS = 30

        private const val CHANNEL_CONFIG = AudioFormat.CHANNEL_IN_MONO
        private const val AUDIO_FORMAT = AudioFormat.ENCODING_PCM_16BIT
        /**
         * One read chunk in bytes; it also sets the AudioRecord buffer at ten times this size.
         */
        private const val BUFFER_SIZE = 6400
    }
}
