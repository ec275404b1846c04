/*
 * Callback for progress changes on a WaveformSeekBar, flagged as user-driven or not.
 */
package com.norviro.aiexperts.helpers

interface SeekBarOnProgressChanged {
    fun onProgressChanged(waveformSeekBar: WaveformSeekBar, progress: Float, fromUser: Boolean)
}
