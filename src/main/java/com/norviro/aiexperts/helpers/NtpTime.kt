/*
 * Fetches the current time from an NTP server over UDP and hands it to a callback. Construction at
 * once launches the request on the IO dispatcher. requestTime builds a client packet, stamps the
 * send time, and works out the server clock offset from the reply's timestamps, storing the
 * corrected time in ntpTime. The init block then passes that time, cut to whole seconds, to result
 * on the background thread. A network failure instead reaches result as (null, exception) from
 * requestTime.
 */
package com.norviro.aiexperts.helpers

import android.os.SystemClock
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class NtpTime constructor(private val timeZone: TimeZone = TimeZone.getDefault(), val result:(Date?, Exception?) -> Unit) {

    private var ntpTime:Long = 0
    private var ntpTimeReference: Long = 0
    private var roundTripTime: Long = 0
    val DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss"

    val SIMPLE_DATE_FORMAT = SimpleDateFormat(DATE_FORMAT, Locale.US)

    private val ORIGINATE_TIME_OFFSET = 24
    private val RECEIVE_TIME_OFFSET = 32
    private val TRANSMIT_TIME_OFFSET = 40
    private val NTP_PACKET_SIZE = 48
    private val NTP_PORT = 123
    private val NTP_MODE_CLIENT = 3
    private val NTP_VERSION = 3
    /**
     * Seconds between 1900 and 1970: seventy 365-day years plus 17 leap days.
     */
    private val OFFSET_1900_TO_1970 = (365L * 70L + 17L) * 24L * 60L * 60L

    init {
        CoroutineScope(Dispatchers.IO).launch {
            if (requestTime("time.google.com", 5000)) {
                val date = Date(ntpTime)
                // Formatting and parsing in the same zone gives back the same instant, only with
                // its milliseconds dropped by the pattern.
                SIMPLE_DATE_FORMAT.timeZone = timeZone
                val strDate: String = SIMPLE_DATE_FORMAT.format(date)

                try {
                    val newDate = SIMPLE_DATE_FORMAT.parse(strDate)

                    result(newDate, null)
                } catch (e: ParseException) {
                    result(null, e)
                }
            }
        }
    }

    private fun requestTime(host: String, timeout: Int): Boolean {
        var socket: DatagramSocket? = null
        return try {
            socket = DatagramSocket()
            socket.soTimeout = timeout
            val address = InetAddress.getByName(host)
            val buffer = ByteArray(NTP_PACKET_SIZE)
            val request = DatagramPacket(buffer, buffer.size, address, NTP_PORT)
            // Mode sits in the low three bits and version in the next three: 3 or (3 shl 3) gives
            // 27.
            buffer[0] = (NTP_MODE_CLIENT or (NTP_VERSION shl 3)).toByte()
            val requestTicks: Long = System.currentTimeMillis()
            val requestTicks1: Long = SystemClock.elapsedRealtime()

            writeTimeStamp(buffer, requestTicks)
            socket.send(request)

            val response = DatagramPacket(buffer, buffer.size)
            socket.receive(response)
            val responseTicks1: Long = SystemClock.elapsedRealtime()
            // The wall-clock receive time comes from the monotonic elapsed time, so a clock change
            // during the exchange does not skew it.
            val responseTicks: Long = requestTicks + (responseTicks1 - requestTicks1)
            val originateTime = readTimeStamp(buffer, ORIGINATE_TIME_OFFSET)
            val receiveTime = readTimeStamp(buffer, RECEIVE_TIME_OFFSET)
            val transmitTime = readTimeStamp(buffer, TRANSMIT_TIME_OFFSET)
            val roundTripTime = responseTicks - requestTicks - (transmitTime - receiveTime)
            // Standard NTP offset from the four times. Example: sent at 1000, server receive 1600,
            // server transmit 1610, reply at 1100 gives (600 + 510) / 2 = 555, so ntpTime = 1655.
            val clockOffset =
                (receiveTime - originateTime + (transmitTime - responseTicks)) / 2
            ntpTime = responseTicks + clockOffset
            ntpTimeReference = responseTicks1
            this.roundTripTime = roundTripTime

            true
        } catch (e: Exception) {
            result(null, e)
            false
        } finally {
            socket?.close()
        }
    }

    // Reads a big-endian unsigned 32-bit value.
    private fun read32(buffer: ByteArray, offset: Int): Long {
        var b0 = buffer[offset].toInt()
        var b1 = buffer[offset + 1].toInt()
        var b2 = buffer[offset + 2].toInt()
        var b3 = buffer[offset + 3].toInt()
        // A byte read as Int is sign-extended: byte 0xF0 becomes -16, and (-16 and 0x7F) + 0x80 =
        // 240 restores its unsigned value.
        if (b0 and 0x80 == 0x80) b0 = (b0 and 0x7F) + 0x80
        if (b1 and 0x80 == 0x80) b1 = (b1 and 0x7F) + 0x80
        if (b2 and 0x80 == 0x80) b2 = (b2 and 0x7F) + 0x80
        if (b3 and 0x80 == 0x80) b3 = (b3 and 0x7F) + 0x80
        return (b0.toLong() shl 24) + (b1.toLong() shl 16) + (b2.toLong() shl 8) + b3.toLong()
    }

    // Converts an NTP timestamp (seconds since 1900 plus fraction) to Unix milliseconds.
    private fun readTimeStamp(buffer: ByteArray, offset: Int): Long {
        val seconds: Long = read32(buffer, offset)
        val fraction: Long = read32(buffer, offset + 4)
        // The 32-bit fraction counts units of 1/2^32 s, so 0x80000000 becomes 500 ms.
        return (seconds - OFFSET_1900_TO_1970) * 1000 + fraction * 1000 / 0x100000000L
    }

    // Writes Unix milliseconds as an NTP timestamp; the lowest byte is filled randomly.
    private fun writeTimeStamp(buffer: ByteArray, time: Long) {
        val offset = TRANSMIT_TIME_OFFSET
        val seconds = time / 1000L
        val milliseconds = time - seconds * 1000L
        var base = seconds + OFFSET_1900_TO_1970

        buffer[offset] = base.shr(24).toByte()
        buffer[offset + 1] = base.shr(16).toByte()
        buffer[offset + 2] = base.shr(8).toByte()
        buffer[offset + 3] = base.toByte()

        // Milliseconds become a 32-bit fraction: 250 ms gives 0x40000000, written as bytes 0x40,
        // 0x00, 0x00.
        base = milliseconds * 0x100000000L / 1000L
        buffer[offset + 4] = base.shr(24).toByte()
        buffer[offset + 5] = base.shr(16).toByte()
        buffer[offset + 6] = base.shr(8).toByte()

        val random = Math.random()
        buffer[offset + 7] = (random * 255.0).toInt().toByte()
    }
}
