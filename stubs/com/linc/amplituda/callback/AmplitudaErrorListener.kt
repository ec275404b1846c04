// Stand-in for Amplituda's (com.github.lincollincol:amplituda) AmplitudaErrorListener.
package com.linc.amplituda.callback

import com.linc.amplituda.exceptions.AmplitudaException

fun interface AmplitudaErrorListener {
    fun onError(exception: AmplitudaException)
}
