package com.norviro.aiexperts.helpers

/**
 * Marks code that blocks the calling thread.
 */
@Retention(AnnotationRetention.RUNTIME)
annotation class ThreadBlocking
