/*
 * Turns audio given as a path or URL, a resource id or a content Uri into an array of amplitudes
 * with the Amplituda library. Each overload builds a new Amplituda, processes its input and passes
 * the output to handleAmplitudaOutput. That method calls onSuccess with the amplitudes only when
 * the error listener did not fire; on failure the caller hears nothing.
 */
package com.norviro.aiexperts.helpers

import android.content.Context
import android.net.Uri
import com.linc.amplituda.Amplituda
import com.linc.amplituda.AmplitudaProcessingOutput
import com.linc.amplituda.callback.AmplitudaErrorListener
import com.linc.amplituda.exceptions.AmplitudaException
import kotlin.jvm.JvmStatic

object WaveformOptions {

    @JvmStatic
    fun getSampleFrom(context: Context, pathOrUrl: String, onSuccess: (IntArray) -> Unit) {
        val amplitudaOutput = Amplituda(context).processAudio(pathOrUrl)
        handleAmplitudaOutput(amplitudaOutput, onSuccess)
    }

    @JvmStatic
    fun getSampleFrom(context: Context, resource: Int, onSuccess: (IntArray) -> Unit) {
        val amplitudaOutput = Amplituda(context).processAudio(resource)
        handleAmplitudaOutput(amplitudaOutput, onSuccess)
    }

    @JvmStatic
    fun getSampleFrom(context: Context, uri: Uri, onSuccess: (IntArray) -> Unit) {
        // Uri content is copied into a cache file first, and that file is what gets processed, then deleted.
        val file = context.uriToFile(uri)
        val amplitudaOutput = Amplituda(context).processAudio(file)
        // The temporary cache copy is removed as soon as processAudio returns, before any result
        // is read; the safe call skips deletion when no file was made.
        file?.delete()
        handleAmplitudaOutput(amplitudaOutput, onSuccess)
    }

    private fun handleAmplitudaOutput(
        amplitudaOutput: AmplitudaProcessingOutput<*>,
        onSuccess: (IntArray) -> Unit,
    ) {
        // On an error the stack trace is printed and onSuccess is not called.
        var failed = false
        amplitudaOutput.get(
            AmplitudaErrorListener { exception: AmplitudaException ->
                exception.printStackTrace()
                failed = true
            }
        ).takeUnless { failed }?.amplitudesAsList()?.let { onSuccess(it.toIntArray()) }
    }
}
