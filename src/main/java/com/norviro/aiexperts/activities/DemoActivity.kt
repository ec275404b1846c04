/*
 * Plays a remote MP3 through a MediaPlayer and mirrors its position on a WaveformSeekBar and a
 * time label. onCreate inflates the view binding and calls playAudio. playAudio styles the
 * waveform and then wires the listeners: preparation sets the bar's range, the play button toggles
 * start and pause and launches a polling coroutine, user drags seek and pause, and completion
 * rewinds. The local audioPos is shared by these listeners as the resume point. onDestroy releases
 * the player that playAudio created.
 */
package com.norviro.aiexperts.activities

import android.media.MediaPlayer
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import com.norviro.aiexperts.R
import com.norviro.aiexperts.databinding.ActivityDemoBinding
import com.norviro.aiexperts.getDummyWaveSample
import com.norviro.aiexperts.millisecToTime
import com.norviro.aiexperts.helpers.SeekBarOnProgressChanged
import com.norviro.aiexperts.helpers.Utils
import com.norviro.aiexperts.helpers.WaveGravity
import com.norviro.aiexperts.helpers.WaveformSeekBar

import java.io.IOException

class DemoActivity : AppCompatActivity() {
    lateinit var binding: ActivityDemoBinding
    lateinit var mediaPlayer: MediaPlayer

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityDemoBinding.inflate(layoutInflater)
        setContentView(binding.root)
        playAudio()
    }

    override fun onDestroy() {
        super.onDestroy()
        // mediaPlayer is assigned at the start of playAudio during onCreate, so the lateinit is
        // normally set by the time it is released here.
        mediaPlayer.release()
    }

    private fun playAudio() {
        mediaPlayer = MediaPlayer()
        // Every listener below captures this variable as the position to resume from. A play tap
        // seeks here before starting.
        var audioPos = 0
        binding.waveformSeekBar.apply {
            setWaveWidth(Utils.dp(this@DemoActivity, 3))
            setWaveGap(Utils.dp(this@DemoActivity, 2))
            setWaveMinHeight(Utils.dp(this@DemoActivity, 5))
            setWaveCornerRadius(Utils.dp(this@DemoActivity, 16))
            setWaveGravity(WaveGravity.CENTER)
            setWaveBackgroundColor(ContextCompat.getColor(this@DemoActivity, R.color.waveColor))
            setWaveProgressColor(ContextCompat.getColor(this@DemoActivity, R.color.black))
            // The bar heights come from getDummyWaveSample, not from the loaded file.
            setSample(getDummyWaveSample())
            onProgressChanged = object : SeekBarOnProgressChanged {
                override fun onProgressChanged(
                    waveformSeekBar: WaveformSeekBar,
                    progress: Float,
                    fromUser: Boolean,
                ) {
                    // The fromUser check skips programmatic updates, so only user drags seek and
                    // pause.
                    if (fromUser) {
                        // Progress is divided by 1000 before seeking. For example, progress 30000f
                        // seeks to 30.
                        mediaPlayer.seekTo(progress.toInt() / 1000)
                        // The seek position is saved so the next play tap resumes from there.
                        // Playback is paused, so the user must tap play again.
                        audioPos = mediaPlayer.currentPosition
                        binding.duration.text = millisecToTime(mediaPlayer.currentPosition)
                        mediaPlayer.pause()
                        binding.playAudioBtn.setImageResource(R.drawable.play_voice)
                    }
                }
            }
        }
        try {
            mediaPlayer.setDataSource("https://file-examples.com/storage/fe121d443b662e6a8a224ff/2017/11/file_example_MP3_700KB.mp3")
            // Preparation runs asynchronously, so the duration is read in the prepared listener
            // below.
            mediaPlayer.prepareAsync()

            mediaPlayer.setOnPreparedListener {
                val duration = it.duration
                // The range is the duration times 1000. For example, a duration of 42000 gives
                // maxProgress 42,000,000.
                binding.waveformSeekBar.maxProgress = duration.toFloat()*1000
                binding.waveformSeekBar.progress = 0f
                binding.duration.text = millisecToTime(it.currentPosition)
            }

            binding.playAudioBtn.setOnClickListener {
                if (mediaPlayer.isPlaying) {
                    audioPos = mediaPlayer.currentPosition
                    mediaPlayer.pause()
                    binding.playAudioBtn.setImageResource(R.drawable.play_voice)
                } else {
                    // This is the saved point: 0 at first and after completion, otherwise where
                    // the user paused or dragged.
                    mediaPlayer.seekTo(audioPos)
                    mediaPlayer.start()
                    binding.playAudioBtn.setImageResource(R.drawable.pause_voice)
                    // Update seek bar and time label while playback runs
                    lifecycleScope.launch{
                        // The loop stops once the player pauses or completes. lifecycleScope
                        // cancels it when the activity is destroyed, and each play tap starts a
                        // new loop.
                        while (mediaPlayer.isPlaying) {
                            // This uses the same ×1000 scale as maxProgress, so the bar fills in
                            // step with the duration.
                            binding.waveformSeekBar.progress = mediaPlayer.currentPosition.toFloat()*1000
                            binding.duration.text = millisecToTime(mediaPlayer.currentPosition)
                            // A 20 ms delay gives roughly 50 UI updates per second while playing.
                            delay(20)
                        }
                    }
                }
            }
            mediaPlayer.setOnCompletionListener {
                // Completion resets the resume point, the bar and the label to zero and shows the
                // play icon again.
                audioPos = 0
                mediaPlayer.seekTo(audioPos)
                mediaPlayer.pause()
                binding.playAudioBtn.setImageResource(R.drawable.play_voice)
                binding.waveformSeekBar.progress = 0f
                binding.duration.text = millisecToTime(0)
            }
        } catch (e: IOException) {
            // An IOException from setDataSource skips registering every listener below, so the
            // play button has no click listener set here.
            e.printStackTrace()
        }
    }
}
