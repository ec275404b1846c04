// Stand-in for Amplituda's (com.github.lincollincol:amplituda) AmplitudaException.
package com.linc.amplituda.exceptions

class AmplitudaException(message: String, cause: Throwable? = null) : Exception(message, cause)
