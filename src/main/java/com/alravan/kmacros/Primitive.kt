/*
 * Converts primitives to and from display text: density scaling against the system display,
 * Arabic-Indic digits, millisecond clock strings, and Base64 strings of Java-serialized objects.
 * objectToString and stringToObject form a pair, and each returns null on a caught failure.
 */
package com.alravan.kmacros

import android.content.res.Resources
import android.util.Base64
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.io.Serializable

/*
Integer
 */

val Int.dp
    get() = this / Resources.getSystem().displayMetrics.density

/**
 * Each character of the decimal text is looked up, so non-digits pass through unchanged: -12 gives
 * "-١٢".
 */
val Int.arabicNumber: String
    get() = localizeMap.let { this.toString().map { c -> it[c] ?: c }.joinToString("") }

private val localizeMap = mapOf(
        '0' to '٠',
        '1' to '١',
        '2' to '٢',
        '3' to '٣',
        '4' to '٤',
        '5' to '٥',
        '6' to '٦',
        '7' to '٧',
        '8' to '٨',
        '9' to '٩'
)

/*
Float
 */

val Float.px
    get() = (this * Resources.getSystem().displayMetrics.density).toInt()

/*
Long
 */

// converts milli seconds to time like this : 10:10:10
val Long.time: String
    get() {
        if (this < 0) return "00:00"
        // For 3725000 ms, hours is 1, minutes 2 and seconds 5, giving "01:02:05". For 65000 ms the
        // result is "01:05", because a zero hour field is left out.
        val hours = this / (1000 * 60 * 60)
        val minutes = (this % (1000 * 60 * 60)) / (1000 * 60)
        val seconds = ((this % (1000 * 60 * 60)) % (1000 * 60)) / 1000

        var time = ""
        if (hours != 0L) time += String.format("%02d", hours)
        // A colon follows the hours only when an hour part was written.
        time += if (time != "") ":" else ""
        time += String.format("%02d", minutes)
        time += ":" + String.format("%02d", seconds)

        return time
    }

/*
Serializable
 */

fun objectToString(serializable: Serializable?): String? {
    val objectToString: String?
    try {
        val byteArrayOutputStream = ByteArrayOutputStream()
        val objectOutputStream = ObjectOutputStream(byteArrayOutputStream)
        objectOutputStream.writeObject(serializable)
        objectOutputStream.close()
        objectToString = Base64.encodeToString(byteArrayOutputStream.toByteArray(), Base64.DEFAULT)
    } catch (e: IOException) {
        e.printStackTrace()
        return null
    }

    return objectToString
}

fun stringToObject(string: String?): Serializable? {
    val decodedByte = Base64.decode(string, Base64.DEFAULT)
    try {
        // A decoded object that is not Serializable raises ClassCastException, which is caught
        // like the stream errors.
        return ObjectInputStream(ByteArrayInputStream(decodedByte)).readObject() as Serializable
    } catch (e: IOException) {
        e.printStackTrace()
    } catch (e: ClassNotFoundException) {
        e.printStackTrace()
    } catch (e: ClassCastException) {
        e.printStackTrace()
    }

    return null
}
