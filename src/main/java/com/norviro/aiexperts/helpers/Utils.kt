/*
 * Copies the content behind a Uri into a new file in the cache directory, and converts dp lengths
 * to pixels. uriToFile reads every byte through readUriBytes, takes an extension from
 * getUriExtension, then writes a file named by a random UUID. It returns null only when the stream
 * cannot be opened, and it never deletes the file it creates, so the caller must.
 */
package com.norviro.aiexperts.helpers

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.util.TypedValue
import android.webkit.MimeTypeMap
import java.io.BufferedInputStream
import java.io.File
import java.util.UUID

fun Context.uriToFile(uri: Uri): File? {
    val bytes = contentResolver.readUriBytes(uri) ?: return null
    val extension = contentResolver.getUriExtension(uri)
    // An unknown MIME type gives a null extension, which string concatenation turns into a name
    // ending in ".null".
    val file = File(cacheDir.path, UUID.randomUUID().toString() + "." + extension)
    file.writeBytes(bytes)
    return file
}
fun ContentResolver.readUriBytes(uri: Uri): ByteArray? {
    val inputStream = openInputStream(uri) ?: return null
    // An already buffered stream is reused as is, and use closes the stream after reading even if
    // readBytes throws.
    val bis = inputStream as? BufferedInputStream ?: BufferedInputStream(inputStream, DEFAULT_BUFFER_SIZE)
    return bis.use { it.readBytes() }
}
fun ContentResolver.getUriExtension(uri: Uri): String? {
    return MimeTypeMap.getSingleton().getExtensionFromMimeType(getType(uri))
}

object Utils {
    /** Converts a length in dp to pixels for the given context's display. */
    @JvmStatic
    fun dp(context: Context, dp: Int): Float =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), context.resources.displayMetrics)
}
