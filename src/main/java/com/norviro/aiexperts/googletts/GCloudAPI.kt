/*
 * Turns text into speech with a single HTTP POST and plays the result. speakNow builds the request
 * from the text, voice and prosody values and sends it on the IO dispatcher. It decodes the base64
 * audio in the JSON reply into a temporary MP3 in the cache directory. It then returns to the main
 * thread to load that file into the given MediaPlayer. Only the newest file is tracked; the
 * previous one is deleted once a new one is ready, and any failure is logged and reported through
 * onEnd.
 */
package com.norviro.aiexperts.googletts

import android.content.Context
import android.media.MediaPlayer
import android.util.Base64
import android.util.Log
import com.norviro.aiexperts.googletts.models.AudioConfig
import com.norviro.aiexperts.googletts.models.AudioRequest
import com.norviro.aiexperts.googletts.models.AudioResponse
import com.norviro.aiexperts.googletts.models.Input
import com.norviro.aiexperts.googletts.models.Voice
import java.io.File
import java.io.IOException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * Google Cloud Text-to-Speech over REST (text:synthesize with an API key); the MP3 reply is played
 * on the caller's MediaPlayer.
 */
class GCloudAPI(private val context: Context, private val apiKey: String) {
    private val client = OkHttpClient()
    private val json = Json { ignoreUnknownKeys = true }
    /**
     * Temp file now loaded in the player; it is deleted only when a later synthesis succeeds, so
     * the last one remains in the cache.
     */
    private var lastFile: File? = null

    /**
     * onStart runs when playback starts, onEnd when it completes or when synthesis or playback
     * fails; both on the main thread. languageCode null takes it from the voice name ("en-US-...").
     */
    fun speakNow(
        scope: CoroutineScope, text: String, player: MediaPlayer, voiceName: String, languageCode: String?,
        pitch: Double, speed: Double, onStart: () -> Unit, onEnd: () -> Unit,
    ) {
        scope.launch(Dispatchers.Main) {
            try {
                val file = withContext(Dispatchers.IO) {
                    val request = AudioRequest(
                        AudioConfig("MP3", pitch, speed), Input(text),
                        Voice(languageCode ?: voiceName.split("-").take(2).joinToString("-"), voiceName)
                    )
                    // The key travels as a query parameter; BASE_URL can be overridden by a system
                    // property and must end with a slash for this concatenation to form the path.
                    val url = "${BASE_URL}text:synthesize".toHttpUrl().newBuilder().addQueryParameter("key", apiKey).build()
                    val body = json.encodeToString(AudioRequest.serializer(), request)
                        .toRequestBody("application/json".toMediaType())
                    client.newCall(Request.Builder().url(url).post(body).build()).execute().use { response ->
                        val reply = response.body.string()
                        // The body is read before the status check so the exception message
                        // carries the server's reply.
                        if (!response.isSuccessful) throw IOException("TTS HTTP ${response.code}: $reply")
                        val audio = json.decodeFromString(AudioResponse.serializer(), reply)
                        File.createTempFile("tts", ".mp3", context.cacheDir).apply {
                            writeBytes(Base64.decode(audio.audioContent, Base64.DEFAULT))
                        }
                    }
                }
                // reset returns the player to its idle state, which setDataSource requires, even
                // if a previous clip is still playing or prepared.
                player.reset()
                // The old file is deleted only after reset, so the player is no longer reading it.
                lastFile?.delete()
                lastFile = file
                player.setDataSource(file.path)
                player.setOnCompletionListener { onEnd() }
                // prepare runs synchronously on the main thread; the source is a local file
                // written just above.
                player.prepare()
                player.start()
                onStart()
            } catch (e: Exception) {
                Log.e("GCloudAPI", "speech synthesis failed", e)
                onEnd()
            }
        }
    }

    companion object {
        private val BASE_URL = System.getProperty("aiexperts.tts.url", "https://texttospeech.googleapis.com/v1beta1/")
    }
}
