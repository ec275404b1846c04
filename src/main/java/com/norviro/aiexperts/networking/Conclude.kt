/*
 * Wraps a call outcome with a Status: success carries data, error carries an exception, and
 * loading leaves both null under whatever status the caller passes.
 */
package com.norviro.aiexperts.networking

import com.norviro.aiexperts.retrofit.Status

data class Conclude<T>(val status: Status, val data: T?, val exception: Exception?) {

    companion object {
        fun <T> success(data: T): Conclude<T> {
            return Conclude(Status.SUCCESS, data, null)
        }

        fun <T> error(exception: Exception): Conclude<T> {
            return Conclude(Status.ERROR, null, exception)
        }

        fun <T> loading(status: Status): Conclude<T> {
            return Conclude(status, null, null)
        }
    }
}
