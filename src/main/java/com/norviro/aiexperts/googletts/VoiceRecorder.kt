/*
 * Captures 16-bit mono microphone audio in fixed-size frames. start first tears down any earlier
 * session, then opens and starts an AudioRecord. It then spawns a reader thread that loops while a
 * volatile flag is set. That thread passes each non-empty read to the callback, so the callback
 * runs on the reader thread, not on the caller's. stop clears the flag, waits briefly for the
 * thread, then stops and releases the recorder.
 */
package com.norviro.aiexperts.googletts

import android.annotation.SuppressLint
import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaRecorder

/**
 * Reads 16-bit mono PCM from the microphone on its own thread and hands each frame to the callback.
 */
class VoiceRecorder(private val callback: AudioCallback) {
    private var audioRecord: AudioRecord? = null
    private var thread: Thread? = null
    @Volatile private var isListening = false

    /**
     * frameSize is in samples; onError gets the failure when the AudioRecord cannot be created or started.
     */
    @SuppressLint("MissingPermission")
    fun start(sampleRate: Int, frameSize: Int, onError: (Exception) -> Unit) {
        stop()
        try {
            val minSize = AudioRecord.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT)
            val record = AudioRecord(
                MediaRecorder.AudioSource.MIC, sampleRate, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT, maxOf(minSize, frameSize * 2)
            )
            if (record.state != AudioRecord.STATE_INITIALIZED) {
                record.release()
                throw IllegalStateException("AudioRecord not initialized")
            }
            record.startRecording()
            audioRecord = record
            isListening = true
            thread = Thread {
                val frame = ShortArray(frameSize)
                while (isListening) {
                    val read = record.read(frame, 0, frameSize)
                    // A negative count is an error code from read and ends the loop.
                    if (read < 0) break
                    // A full frame hands over the same array that the next read overwrites, so a
                    // callback keeping the data must copy it; a short read gets a fresh array
                    // holding only the filled samples.
                    if (read > 0) callback.onAudio(if (read == frameSize) frame else frame.copyOf(read))
                }
            }.apply { start() }
        } catch (e: Exception) {
            onError(e)
        }
    }

    fun stop() {
        isListening = false
        // Waits at most 500 ms for the reader to leave its loop before the recorder is stopped and
        // released.
        thread?.join(500)
        thread = null
        audioRecord?.run {
            stop()
            release()
        }
        audioRecord = null
    }

    interface AudioCallback {
        fun onAudio(audioData: ShortArray)
    }
}
