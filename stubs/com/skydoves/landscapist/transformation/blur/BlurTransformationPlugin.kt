// Stand-in for landscapist-transformation's BlurTransformationPlugin (com.github.skydoves): a landscapist
// PainterPlugin that paints a blurred copy of the loaded bitmap (three box-blur passes, about a Gaussian).
package com.skydoves.landscapist.transformation.blur

import android.graphics.Bitmap
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asAndroidBitmap
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.painter.BitmapPainter
import androidx.compose.ui.graphics.painter.Painter
import com.skydoves.landscapist.plugins.ImagePlugin

class BlurTransformationPlugin(val radius: Int = 10) : ImagePlugin.PainterPlugin {

    @Composable
    override fun compose(imageBitmap: ImageBitmap, painter: Painter): Painter =
        remember(imageBitmap, radius) { if (radius <= 0) painter else BitmapPainter(blur(imageBitmap, radius)) }

    private fun blur(image: ImageBitmap, radius: Int): ImageBitmap {
        val source = image.asAndroidBitmap().let { if (it.config == Bitmap.Config.ARGB_8888) it else it.copy(Bitmap.Config.ARGB_8888, false) }
        val w = source.width
        val h = source.height
        val pixels = IntArray(w * h).also { source.getPixels(it, 0, w, 0, 0, w, h) }
        val tmp = IntArray(w * h)
        val r = (radius / 3).coerceAtLeast(1)
        repeat(3) {
            boxBlur(pixels, tmp, w, h, r, 1, w) // rows
            boxBlur(tmp, pixels, h, w, r, w, 1) // columns
        }
        return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888).asImageBitmap()
    }

    /** Running-sum box blur of [lines] lines of [len] pixels; [step] steps along a line, [lineStep] between lines. */
    private fun boxBlur(src: IntArray, dst: IntArray, len: Int, lines: Int, r: Int, step: Int, lineStep: Int) {
        val window = 2 * r + 1
        for (line in 0 until lines) {
            val base = line * lineStep
            var a = 0; var red = 0; var g = 0; var b = 0
            for (i in -r..r) {
                val p = src[base + i.coerceIn(0, len - 1) * step]
                a += p ushr 24; red += (p shr 16) and 0xFF; g += (p shr 8) and 0xFF; b += p and 0xFF
            }
            for (i in 0 until len) {
                dst[base + i * step] = ((a / window) shl 24) or ((red / window) shl 16) or ((g / window) shl 8) or (b / window)
                val out = src[base + (i - r).coerceIn(0, len - 1) * step]
                val inn = src[base + (i + r + 1).coerceIn(0, len - 1) * step]
                a += (inn ushr 24) - (out ushr 24)
                red += ((inn shr 16) and 0xFF) - ((out shr 16) and 0xFF)
                g += ((inn shr 8) and 0xFF) - ((out shr 8) and 0xFF)
                b += (inn and 0xFF) - (out and 0xFF)
            }
        }
    }
}
