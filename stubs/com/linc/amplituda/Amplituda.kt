// Stand-in for Amplituda (com.github.lincollincol:amplituda, an FFmpeg JNI library): decodes WAV audio
// (PCM 8/16/24/32-bit integer or 32-bit float) in plain Kotlin; other formats are reported as errors.
package com.linc.amplituda

import android.content.Context
import com.linc.amplituda.callback.AmplitudaErrorListener
import com.linc.amplituda.exceptions.AmplitudaException
import java.io.File
import java.io.InputStream
import java.net.URL
import java.nio.ByteBuffer
import java.nio.ByteOrder
import kotlin.math.roundToInt
import kotlin.math.sqrt

class Amplituda(private val context: Context) {

    /** A local path or an http(s) URL. */
    fun processAudio(audio: String): AmplitudaProcessingOutput<String> = process(audio) {
        if (audio.startsWith("http://") || audio.startsWith("https://")) URL(audio).openStream()
        else File(audio).inputStream()
    }

    /** A raw resource id. */
    fun processAudio(audio: Int): AmplitudaProcessingOutput<Int> =
        process(audio) { context.resources.openRawResource(audio) }

    fun processAudio(audio: File?): AmplitudaProcessingOutput<File?> = process(audio) {
        audio?.inputStream() ?: throw AmplitudaException("No audio file given")
    }

    private fun <T> process(audio: T, open: () -> InputStream): AmplitudaProcessingOutput<T> = try {
        AmplitudaProcessingOutput(AmplitudaResult<T>(amplitudesOfWav(open().use { it.readBytes() })), null)
    } catch (e: AmplitudaException) {
        AmplitudaProcessingOutput(AmplitudaResult<T>(emptyList()), e)
    } catch (e: Exception) {
        AmplitudaProcessingOutput(AmplitudaResult<T>(emptyList()), AmplitudaException("Cannot read audio $audio", e))
    }

    /** One amplitude per [FRAMES_PER_AMPLITUDE] frames: the RMS of all its samples, 0..100 of full scale. */
    private fun amplitudesOfWav(bytes: ByteArray): List<Int> {
        val buf = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN)
        if (bytes.size < 12 || String(bytes, 0, 4) != "RIFF" || String(bytes, 8, 4) != "WAVE") {
            throw AmplitudaException("Unsupported audio format (only WAV is decoded)")
        }
        var format = -1; var channels = 0; var bits = 0
        var pos = 12
        while (pos + 8 <= bytes.size) {
            val id = String(bytes, pos, 4)
            val size = buf.getInt(pos + 4)
            val body = pos + 8
            if (id == "fmt ") {
                format = buf.getShort(body).toInt() and 0xFFFF
                channels = buf.getShort(body + 2).toInt()
                bits = buf.getShort(body + 14).toInt()
                if (format == 0xFFFE) format = buf.getShort(body + 24).toInt() and 0xFFFF // extensible: sub-format
            } else if (id == "data") {
                // Only integer PCM (format 1) and IEEE float (format 3) get past here, so other
                // WAV encodings such as A-law or µ-law end as errors in this stub, where the
                // library decodes them through FFmpeg.
                if (format != 1 && format != 3 || channels <= 0 || bits !in intArrayOf(8, 16, 24, 32)) {
                    throw AmplitudaException("Unsupported WAV encoding (format $format, $bits bits)")
                }
                val end = minOf(bytes.size.toLong(), body + (size.toLong() and 0xFFFFFFFFL)).toInt()
                return rms(buf, body, end, bits / 8, channels, format == 3)
            }
            pos = body + size + (size and 1)
        }
        throw AmplitudaException("WAV file has no audio data")
    }

    private fun rms(buf: ByteBuffer, start: Int, end: Int, width: Int, channels: Int, float: Boolean): List<Int> {
        val chunk = FRAMES_PER_AMPLITUDE * channels * width
        val out = ArrayList<Int>()
        var from = start
        while (from + width <= end) {
            val to = minOf(end, from + chunk)
            var sum = 0.0; var n = 0
            var p = from
            while (p + width <= to) {
                val s = sample(buf, p, width, float)
                sum += s * s; n++; p += width
            }
            out.add((sqrt(sum / n) * 100).roundToInt().coerceIn(0, 100))
            from = to
        }
        return out
    }

    /** One sample scaled to -1..1. */
    private fun sample(buf: ByteBuffer, p: Int, width: Int, float: Boolean): Double = when {
        float -> buf.getFloat(p).toDouble()
        width == 1 -> ((buf.get(p).toInt() and 0xFF) - 128) / 128.0
        width == 2 -> buf.getShort(p) / 32768.0
        width == 3 -> ((buf.get(p).toInt() and 0xFF) or ((buf.get(p + 1).toInt() and 0xFF) shl 8) or
            (buf.get(p + 2).toInt() shl 16)) / 8388608.0
        else -> buf.getInt(p) / 2147483648.0
    }

    private companion object {
        const val FRAMES_PER_AMPLITUDE = 1024
    }
}

class AmplitudaProcessingOutput<T> internal constructor(
    private val result: AmplitudaResult<T>,
    private val error: AmplitudaException?,
) {
    /** Reports a processing error to [listener]; the result then holds no amplitudes. */
    fun get(listener: AmplitudaErrorListener): AmplitudaResult<T> {
        error?.let { listener.onError(it) }
        return result
    }
}

class AmplitudaResult<T> internal constructor(private val amplitudes: List<Int>) {
    fun amplitudesAsList(): List<Int> = amplitudes
}
