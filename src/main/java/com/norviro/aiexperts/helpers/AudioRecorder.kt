/*
 * Records microphone audio to a file as AAC in an MPEG-4 container, keeping one MediaRecorder
 * across calls. start builds and configures a recorder if none exists, then sets the path,
 * prepares and starts it. A failed start and every stop release the recorder, so each recording
 * gets a fresh one.
 */
package com.norviro.aiexperts.helpers

import android.content.Context
import android.media.MediaRecorder
import android.os.Build
import android.util.Log

class AudioRecorder {
    private var mediaRecorder: MediaRecorder? = null

    private fun initMediaRecorder(context: Context) {
        // API 31 and later take the context in the constructor; older levels use the no-argument
        // form.
        mediaRecorder = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) MediaRecorder(
            context
        )
        else MediaRecorder()

        // MediaRecorder needs the source, then the format, then the encoder, all before the output
        // file is set and prepare runs.
        mediaRecorder?.setAudioSource(MediaRecorder.AudioSource.MIC)
        mediaRecorder?.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
        mediaRecorder?.setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
    }

    /**
     * Returns whether recording started; a recorder that failed to prepare or start is released.
     */
    fun start(context: Context, filePath: String?): Boolean {
        if (mediaRecorder == null) {
            initMediaRecorder(context)
        }
        try {
            mediaRecorder?.setOutputFile(filePath)
            mediaRecorder?.prepare()
            mediaRecorder?.start()
            return true
        } catch (e: Exception) {
            Log.i("AudioRecorder", "start: "+e.localizedMessage)
            e.printStackTrace()
            destroyMediaRecorder()
            return false
        }
    }

    fun stop() {
        try {
            mediaRecorder?.stop()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            // Released even when stop throws (nothing recorded), so the next start builds a new one.
            destroyMediaRecorder()
        }
    }



    private fun destroyMediaRecorder() {
        mediaRecorder?.release()
        mediaRecorder = null
    }
}
