package com.norviro.aiexperts.call

import android.content.Context
import android.os.Looper
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import android.app.Activity
import android.view.View
import android.view.ViewGroup
import com.norviro.aiexperts.AppConfig
import com.norviro.aiexperts.Preferences
import com.norviro.aiexperts.R
import com.norviro.aiexperts.RemoteConfig
import com.norviro.aiexperts.api
import com.norviro.aiexperts.networking.models.AIModelItem
import com.norviro.aiexperts.retrofit.RetrofitBuilder
import io.grpc.ManagedChannelRegistry
import io.grpc.netty.shaded.io.grpc.netty.NettyChannelProvider
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.time.Duration
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.runBlocking
import org.junit.rules.ExternalResource
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAudioRecord
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import speech.SpeechServer
import speech.TtsServer

/** The speech stand-ins, fresh for each test, on fixed ports (GCloudAPI reads its URL once); gRPC over the shaded Netty. */
class SpeechRule : ExternalResource() {
    lateinit var tts: TtsServer
    lateinit var stt: SpeechServer

    override fun before() {
        System.setProperty("aiexperts.tts.url", "http://127.0.0.1:8091/v1beta1/")
        System.setProperty("aiexperts.stt.endpoint", "127.0.0.1:8092")
        netty
        tts = TtsServer.start(8091)
        stt = SpeechServer.start(8092)
    }

    override fun after() {
        tts.close()
        stt.close()
    }

    private companion object {
        // gRPC looks only for grpc-okhttp or plain Netty when it takes the host for Android
        val netty by lazy { ManagedChannelRegistry.getDefaultRegistry().register(NettyChannelProvider()) }
    }
}

/** Robolectric's microphone, paced in real time: silence, and what espeak-ng says from the [say] time on. */
object Mic {
    private class Speech(val at: Long, val rate: Int, val pcm: ShortArray)
    @Volatile private var speech = Speech(0, 1, ShortArray(0))

    /** [text] as espeak-ng says it (en-us, 140 words a minute), from [afterMs] from now (wall clock). */
    fun say(afterMs: Long, text: String) {
        val wav = ByteBuffer.wrap(ProcessBuilder("espeak-ng", "-v", "en-us", "-s", "140", "--stdout", text).start().inputStream.readAllBytes())
            .order(ByteOrder.LITTLE_ENDIAN)
        speech = Speech(System.currentTimeMillis() + afterMs, wav.getInt(24), ShortArray(wav.limit() / 2 - 22) { wav.getShort(44 + 2 * it) })
    }

    fun install() {
        speech = Speech(0, 1, ShortArray(0))
        ShadowAudioRecord.setSourceProvider { record -> Source(record.sampleRate) }
    }

    private class Source(val rate: Int) : ShadowAudioRecord.AudioRecordSource {
        var t0 = 0L
        var pos = 0L

        fun next(n: Int, put: (Int, Short) -> Unit): Int {
            if (t0 == 0L) t0 = System.currentTimeMillis()
            val s = speech
            for (i in 0 until n) {
                val j = ((t0 - s.at) * rate / 1000 + pos + i) * s.rate / rate
                put(i, if (j in s.pcm.indices) s.pcm[j.toInt()] else 0)
            }
            pos += n
            val wait = t0 + pos * 1000 / rate - System.currentTimeMillis()
            if (wait > 0) Thread.sleep(wait)
            return n
        }

        override fun readInShortArray(a: ShortArray, off: Int, size: Int, blocking: Boolean) = next(size) { i, s -> a[off + i] = s }

        override fun readInByteArray(a: ByteArray, off: Int, size: Int, blocking: Boolean) = 2 * next(size / 2) { i, s ->
            a[off + 2 * i] = s.toByte()
            a[off + 2 * i + 1] = (s.toInt() shr 8).toByte()
        }
    }
}

/** ShadowMediaPlayer media info from the WAV each source holds (the app's raw sounds, the synthesised speech); [loaded] names them. */
object Media {
    val loaded = CopyOnWriteArrayList<String>()

    fun install(ctx: Context) {
        loaded.clear()
        ShadowMediaPlayer.setMediaInfoProvider { ds ->
            val raw = mapOf(R.raw.dialtone to "dialtone", R.raw.hangup_voice to "hangup")
                .entries.firstOrNull { DataSource.toDataSource("android.resource://${ctx.packageName}/${it.key}") == ds }
            val bytes = raw?.let { ctx.resources.openRawResource(it.key).use { s -> s.readBytes() } }
                ?: ctx.cacheDir.listFiles()!!.first { DataSource.toDataSource(it.path) == ds }.readBytes()
            loaded += raw?.value ?: "tts"
            ShadowMediaPlayer.MediaInfo(wavMs(bytes), 0)
        }
    }

    fun wavMs(b: ByteArray): Int = ByteBuffer.wrap(b).order(ByteOrder.LITTLE_ENDIAN).let { (it.getInt(40) * 1000L / it.getInt(28)).toInt() }
}

/** A new device signed in on the backend stand-in, its key stored as the app does. */
fun signIn(ctx: Context) {
    Preferences.storeKey(ctx, api("POST", "auth/ai/login", """{"device":"${UUID.randomUUID()}","version":1,"platform":"ANDROID","authKey":"${RemoteConfig.instance.authKey()}","language":"en"}""", null).asJsonObject["token"].asString)
    AppConfig.setAppConfigList(runBlocking { RetrofitBuilder(ctx).apiService.appConfig() })
}

fun model(ctx: Context, id: String): AIModelItem = runBlocking { RetrofitBuilder(ctx).apiService.aiModelList(false) }.first { it.id == id }

fun startChat(model: String) {
    api("POST", "chat/start", """{"model":"$model"}""")
}

/** Semantics nodes of the activity's Compose content. */
fun Activity.nodes(): List<SemanticsNode> {
    fun find(v: View): ViewRootForTest? = v as? ViewRootForTest ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
    return find(window.decorView)!!.semanticsOwner.getAllSemanticsNodes(true)
}

fun Activity.texts(): List<String> = nodes().flatMap { n -> n.config.getOrElse(SemanticsProperties.Text) { emptyList() }.map { it.text } }

/** The speaker Card (its icon has a content description) or the red hang-up Card. */
fun Activity.button(speaker: Boolean): SemanticsNode {
    val match = { n: SemanticsNode -> SemanticsActions.OnClick in n.config && (SemanticsProperties.ContentDescription in n.config) == speaker }
    live { nodes().any(match) }
    return nodes().first(match)
}

fun SemanticsNode.click() {
    config[SemanticsActions.OnClick].action!!.invoke()
}

/** Frames only as the looper clock moves (Lottie loops forever), 16 ms apart. */
fun pauseFrames() {
    ShadowChoreographer.setPaused(true)
    ShadowChoreographer.setFrameDelay(Duration.ofMillis(16))
}

/** Moves the main looper's clock by [ms], running what falls due. */
fun advance(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

/** Runs the main looper a frame (16 ms of its clock) at a time until [done] holds; threads and servers answer meanwhile. */
fun live(timeoutMs: Long = 10_000, done: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (!done()) {
        check(System.currentTimeMillis() < end) { "condition not met in $timeoutMs ms" }
        Thread.sleep(10)
        advance(16)
    }
}
