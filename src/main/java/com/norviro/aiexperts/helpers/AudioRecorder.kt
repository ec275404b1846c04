package com.norviro.aiexperts.helpers

import android.content.Context
import android.media.MediaRecorder
import android.os.Build
import android.util.Log

class AudioRecorder {
    private var mediaRecorder: MediaRecorder? = null

    private fun initMediaRecorder(context: Context) {
        // API 31 added the Context constructor and deprecated the no-argument one, so older
        // devices fall back to the no-argument constructor.
        mediaRecorder = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) MediaRecorder(
            context
        )
        else MediaRecorder()

        // MediaRecorder requires source, then output format, then encoder in this order; swapping
        // them throws IllegalStateException.
        mediaRecorder?.setAudioSource(MediaRecorder.AudioSource.MIC)
        mediaRecorder?.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
        mediaRecorder?.setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
    }

    fun start(context: Context, filePath: String?) {
        // A recorder left over from a start without stop is reused, so its source, format and
        // encoder settings stay.
        if (mediaRecorder == null) {
            initMediaRecorder(context)
        }
        try {
            mediaRecorder?.setOutputFile(filePath)
            mediaRecorder?.prepare()
            mediaRecorder?.start()
        } catch (e: Exception) {
            Log.i("dsfsdfsdf", "start: "+e.localizedMessage)
            e.printStackTrace()
        }
    }

    fun stop() {
        try {
            mediaRecorder?.stop()
            // Release only runs after a successful stop; if stop throws, the recorder is kept and
            // the next start reuses it.
            destroyMediaRecorder()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }



    private fun destroyMediaRecorder() {
        mediaRecorder?.release()
        mediaRecorder = null
    }
}
