/*
 * Tests voice playback driven by WaveformSeekBar. Covered are the demo's play, pause and seek by
 * touch, the end of its clip and the player's release on leaving, each audio row in a chat playing
 * its own clip, a clip that fails to load, and the missed call and then voice message a free user
 * gets from chatting with m2. Audio.install (called directly or through ChatSession) decides clip
 * lengths for ShadowMediaPlayer: unregistered sources last 4 000 ms, and WAVs registered with
 * Audio.served last their real length. Playback time moves only through idle.
 */
package com.norviro.aiexperts.chat

import android.app.Application
import android.media.MediaPlayer
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.norviro.aiexperts.BackendRule
import com.norviro.aiexperts.R
import com.norviro.aiexperts.activities.DemoActivity
import com.norviro.aiexperts.activities.InChatActivity
import com.norviro.aiexperts.api
import com.norviro.aiexperts.helpers.WaveformSeekBar
import com.norviro.aiexperts.millisecToTime
import com.norviro.aiexperts.networking.models.Message
import com.norviro.aiexperts.waitUntil
import java.io.IOException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class VoiceMessageTest {
    @get:Rule val backend = BackendRule()

    /**
     * Gives the resource id the button's drawable was created from, which tells the play and pause
     * icons apart.
     */
    private fun icon(button: ImageView) = shadowOf(button.drawable).createdFromResId

    /**
     * Taps down and up at a fraction of the bar's width inside its padding, at mid-height; 0.75 on
     * a 4 000 ms clip aims at about 3 000 ms.
     */
    private fun touch(bar: WaveformSeekBar, fraction: Float) {
        val t = SystemClock.uptimeMillis()
        val x = bar.paddingLeft + (bar.width - bar.paddingLeft - bar.paddingRight) * fraction
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP))
            bar.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, bar.height / 2f, 0))
    }

    @Test
    fun demoPlaysPausesAndSeeksByTouch() {
        Audio.install()
        val controller = launch(Robolectric.buildActivity(DemoActivity::class.java))
        val demo = controller.get()
        idle(10)
        val bar = demo.binding.waveformSeekBar
        // maxProgress is the duration times 1000, so the default 4 000 ms gives 4 000 000.
        assertEquals(4_000_000f, bar.maxProgress)
        assertEquals(millisecToTime(0), demo.binding.duration.text.toString())
        demo.binding.playAudioBtn.performClick()
        assertEquals(R.drawable.pause_voice, icon(demo.binding.playAudioBtn))
        idle(1500)
        assertTrue(demo.mediaPlayer.isPlaying)
        // After 1.5 s of playing, the label shows 1 500 ms and progress passes 1 400 000, which is
        // 1 400 ms in the bar's units.
        assertEquals(millisecToTime(1500), demo.binding.duration.text.toString())
        assertTrue(bar.progress > 1_400_000f)

        // A tap at 75 % pauses playback and seeks to about 3 000 of 4 000 ms, checked within 2 800
        // to 3 200.
        touch(bar, 0.75f)
        idle(10)
        assertFalse(demo.mediaPlayer.isPlaying)
        assertEquals(R.drawable.play_voice, icon(demo.binding.playAudioBtn))
        assertTrue("${demo.mediaPlayer.currentPosition}", demo.mediaPlayer.currentPosition in 2_800..3_200)

        demo.binding.playAudioBtn.performClick()
        // Resuming from about 3 s and running 3 s more passes the end, so completion resets the
        // bar, the label and the icon.
        idle(3000)
        assertFalse(demo.mediaPlayer.isPlaying)
        assertEquals(0f, bar.progress)
        assertEquals(millisecToTime(0), demo.binding.duration.text.toString())
        assertEquals(R.drawable.play_voice, icon(demo.binding.playAudioBtn))
        controller.pause().stop().destroy() // leaving releases the player
        // END is the MediaPlayer state after release.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(demo.mediaPlayer).state)
    }

    /** A chat of m2 whose last messages are audio rows with these roles and clip URLs; the players made meanwhile go to [players]. */
    private fun audioChat(players: MutableList<MediaPlayer>, vararg rows: Pair<String, String>): List<View> {
        // Every MediaPlayer created from here on is recorded so a test can find the one playing a
        // given URL.
        ShadowMediaPlayer.setCreateListener { player, _ -> players += player }
        val s = ChatSession()
        api("POST", "chat/start", mapOf("model" to "m2"))
        val item = s.chat("m2")
        // Audio rows with empty content and id are appended only to the local item, after the
        // chat/start message.
        rows.forEach { (role, url) -> item.messages.add(Message(role, "", "", utc(0), utc(0), type = "audio", url = url)) }
        val rv = s.openExisting(item).get().binding.recyclerView
        idle(10)
        // Only attached rows containing a waveform bar are kept, in layout order, so rows[i] lines
        // up with the i-th pair.
        return (0 until rv.childCount).map { rv.getChildAt(it) }.filter { it.findViewById<View>(R.id.waveformSeekBar) != null }
    }

    @Test
    fun eachAudioRowPlaysItsOwnClipTheUsersToo() {
        val players = mutableListOf<MediaPlayer>()
        val urls = listOf("http://127.0.0.1:8080/files/voice/mine.wav", "http://127.0.0.1:8080/files/voice/a.wav", "http://127.0.0.1:8080/files/voice/b.wav")
        val rows = audioChat(players, "user" to urls[0], "assistant" to urls[1], "assistant" to urls[2])
        assertEquals(3, rows.size)
        // Only the user's row and the first assistant row are clicked; after each click, some
        // player must be playing that row's URL.
        for (i in 0..1) {
            rows[i].findViewById<View>(R.id.playAudioBtn).performClick()
            idle(10)
            assertTrue(players.any { it.isPlaying && shadowOf(it).dataSource == DataSource.toDataSource(urls[i]) })
        }
    }

    @Test
    fun aClipThatCannotBeFetchedLeavesTheChatOpen() {
        val url = "http://127.0.0.1:8080/files/voice/gone.wav"
        // Setting this URL as a data source will throw the IOException.
        ShadowMediaPlayer.addException(DataSource.toDataSource(url), IOException("not found"))
        val rows = audioChat(mutableListOf(), "assistant" to url)
        rows.single().findViewById<View>(R.id.playAudioBtn).performClick()
        idle(10)
        // After the failure, the button is back on the play icon.
        assertEquals(R.drawable.play_voice, icon(rows.single().findViewById(R.id.playAudioBtn)))
    }

    @Test
    fun aFreeUserChattingWithAVoiceModelGetsAMissedCallThenAVoiceMessageThatPlays() {
        val s = ChatSession()
        api("POST", "chat/start", mapOf("model" to "m2"))
        val first = s.openExisting(s.chat("m2")).get()
        // After each message, the test waits until sending is enabled again and then 300 ms more
        // for the notification that follows the reply.
        for (text in listOf("Hi Luna", "Do you like music?", "Where are you?")) {
            first.binding.edittext.setText(text)
            first.binding.sendMessage.performClick()
            waitUntil { first.binding.sendMessage.isEnabled }
            idle(300) // a notification follows the reply
        }
        // The last three local messages are a missedCall, one with no type and an audio message.
        // Audio.served fetches that audio URL and registers the WAV's real length.
        assertEquals(listOf("missedCall", null, "audio"), InChatActivity.currentItem!!.messages.takeLast(3).map { it.type })
        val ms = Audio.served(InChatActivity.currentItem!!.messages.single { it.type == "audio" }.url!!)
        val chat = s.openExisting(s.chat("m2")).get() // opened again from the server's chat: the row prepares the fetched WAV
        idle(10)
        assertTrue(shown(chat).contains("Missed call from Luna"))
        val rv = chat.binding.recyclerView
        val row = (0 until rv.childCount).map { rv.getChildAt(it) }.single { it.findViewById<View>(R.id.waveformSeekBar) != null }
        val bar = row.findViewById<WaveformSeekBar>(R.id.waveformSeekBar)
        val play = row.findViewById<ImageView>(R.id.playAudioBtn)
        val duration = row.findViewById<TextView>(R.id.duration)
        // With the WAV registered, maxProgress is its length in ms times 1000.
        assertEquals(ms * 1000f, bar.maxProgress)
        assertEquals(millisecToTime(0), duration.text.toString())

        play.performClick()
        assertEquals(R.drawable.pause_voice, icon(play))
        idle(1200)
        // At 1 200 ms played, the label reads millisecToTime(1000) and progress is at least 1 000
        // 000.
        assertEquals(millisecToTime(1000), duration.text.toString())
        assertTrue(bar.progress >= 1_000_000f)
        // idle(ms - 1000) brings the total to ms + 200, past the clip's end, so completion resets
        // the icon, the bar and the label.
        idle(ms - 1000L)
        assertEquals(R.drawable.play_voice, icon(play))
        assertEquals(0f, bar.progress)
        assertEquals(millisecToTime(0), duration.text.toString())
    }
}
