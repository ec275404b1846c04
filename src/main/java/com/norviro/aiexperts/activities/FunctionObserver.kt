package com.norviro.aiexperts.activities

import androidx.lifecycle.Observer

/**
 * Wraps a lambda as a LiveData observer. Equality follows the lambda, so an observer built on the
 * same lambda matches this one.
 */
class FunctionObserver(private val function:(response:Any?) -> Unit) : Observer<Any?>{
    override fun onChanged(value: Any?) {
        function(value)
    }

    // Two observers are equal when they wrap the same function
    override fun equals(other: Any?): Boolean =
        other is FunctionObserver && function == other.function

    override fun hashCode(): Int = function.hashCode()
}
