/*
 * Runs TvPlayerActivity under Robolectric against a local server that Kit starts before each test
 * and stops after. The leanback feature is set, so MainActivity routes playback to this player.
 * Tests open a path under that server and wait with Kit.waitFor for the player, playback or
 * tracks. They then drive the player by clicks, back presses and key events sent through the decor
 * view, covering D-pad and back handling, the track menu, a channel with no url and the HTTPS
 * hostname check.
 */
package com.calrevel.app

import android.content.pm.PackageManager
import android.view.KeyEvent
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.media3.common.C
import org.junit.After
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import javax.net.ssl.HostnameVerifier
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLSession

@RunWith(RobolectricTestRunner::class)
class TvPlayerActivityTest {
    private lateinit var base: String

    @Before fun setUp() {
        Kit.settings(); base = Kit.serve()
        shadowOf(RuntimeEnvironment.getApplication().packageManager).setSystemFeature("android.software.leanback", true)
    }
    @After fun tearDown() = Kit.stop()

    /**
     * setup() takes the activity through create, start and resume; callers still wait for the
     * player, which appears later.
     */
    private fun open(path: String = "/clip.mp4") = Robolectric.buildActivity(TvPlayerActivity::class.java,
        Kit.intent(TvPlayerActivity::class.java, base + path)).setup().get()

    /** A remote's key, down then up, as the view root hands it to the window. */
    private fun key(a: TvPlayerActivity, code: Int) {
        // Idling the main looper lets work posted by the key handlers run before the caller
        // asserts.
        listOf(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP).forEach { a.window.decorView.dispatchKeyEvent(KeyEvent(it, code)) }
        ShadowLooper.idleMainLooper()
    }

    @Test fun mainActivityOnTvOpensTvPlayer() {
        val app = RuntimeEnvironment.getApplication()
        app.getSharedPreferences("vivid_prefs", 0).edit().putBoolean("disclaimer_accepted", true).commit()
        val main = Robolectric.buildActivity(MainActivity::class.java,
            Kit.intent(MainActivity::class.java, "$base/clip.mp4", "Sports TV")).setup().get()
        var started: android.content.Intent? = null
        // nextStartedActivity removes the intent it returns, so the poll stops asking once one is
        // found and keeps it in started.
        Kit.waitFor { (started ?: shadowOf(main).nextStartedActivity.also { started = it }) != null }
        assertEquals(TvPlayerActivity::class.java.name, started!!.component!!.className)
        val tv = Robolectric.buildActivity(TvPlayerActivity::class.java, started).setup().get()
        // The title given to MainActivity reaches the TV player, and the picture-in-picture button
        // is hidden there.
        assertEquals("Sports TV", tv.binding.tvMediaTitle.text.toString())
        assertEquals(View.GONE, tv.binding.btnPip.visibility)
        Kit.waitFor { tv.player?.isPlaying == true }
    }

    @Test fun dpadShowsControlsSeeksAndBackStepsOut() {
        val a = open(); val b = a.binding
        Kit.waitFor { a.player?.isPlaying == true }
        b.btnMoreChannels.performClick()
        assertEquals(View.VISIBLE, b.channelsOverlay.visibility)
        // Back closes the innermost layer first: the channels overlay, leaving the controls shown,
        // then the controls, without finishing; after the center key two more backs hide the
        // controls and then finish.
        a.onBackPressed(); ShadowLooper.idleMainLooper()
        assertEquals(View.GONE, b.channelsOverlay.visibility)
        assertTrue(a.controlsVisible)
        a.onBackPressed()
        assertEquals(View.GONE, b.topBar.visibility)
        assertFalse(a.isFinishing)

        val start = a.player!!.currentPosition
        key(a, KeyEvent.KEYCODE_DPAD_RIGHT)
        // Right seeks 10000 ms forward and left back again; the 100 ms tolerance allows for
        // playback moving between reads, and with controls hidden the arrows seek rather than show
        // them.
        assertEquals(start + 10_000.0, a.player!!.currentPosition.toDouble(), 100.0)
        key(a, KeyEvent.KEYCODE_DPAD_LEFT)
        assertEquals(start.toDouble(), a.player!!.currentPosition.toDouble(), 100.0)
        assertFalse(a.controlsVisible)
        key(a, KeyEvent.KEYCODE_DPAD_CENTER)
        assertEquals(View.VISIBLE, b.centerControls.visibility)
        assertTrue(b.btnPlayPause.isFocused)
        a.onBackPressed(); a.onBackPressed()
        assertTrue(a.isFinishing)
    }

    @Test fun trackMenuSelectsAndClearsOverride() {
        val a = open("/tone.mp4")
        // Waits until tracks are reported, so the Audio submenu has a track to list.
        Kit.waitFor { a.player?.currentTracks?.isEmpty == false }
        a.binding.btnSettings.performClick(); ShadowLooper.idleMainLooper()
        val d = Kit.dialog("Settings")
        Kit.row(d, "Audio").performClick()
        // Picking the checked track sets an override for index 0 and keeps its check mark; Off
        // clears overrides and disables the audio type; the unchecked track enables it again.
        Kit.row(d, "✓  Track 1 (1ch)").performClick()
        val params = a.player!!.trackSelectionParameters
        assertEquals(listOf(0), params.overrides.values.single().trackIndices)
        assertNotNull(Kit.row(d, "✓  Track 1 (1ch)"))
        Kit.row(d, "Off").performClick()
        assertTrue(a.player!!.trackSelectionParameters.overrides.isEmpty())
        assertTrue(C.TRACK_TYPE_AUDIO in a.player!!.trackSelectionParameters.disabledTrackTypes)
        Kit.row(d, "Track 1 (1ch)").performClick()
        assertFalse(C.TRACK_TYPE_AUDIO in a.player!!.trackSelectionParameters.disabledTrackTypes)
        Kit.press(d, AlertDialog.BUTTON_NEGATIVE)
        assertFalse(d.isShowing)
    }

    @Test fun switchingToChannelWithoutUrlToastsUnavailable() {
        // Kit.resetChannels runs at both ends, so this test starts from and leaves the same
        // channel state.
        Kit.resetChannels()
        val a = open(); val b = a.binding
        Kit.waitFor { a.player != null }
        ChannelRepository.saveCategories(a, listOf(SwitchCategory("news", "News")))
        // The one preloaded channel has no url, so tapping it must fail without leaving the
        // current channel.
        ChannelRepository.preload(a, "News", listOf(SwitchChannel("gone", "Gone TV", "", "x", "News", "", 0)))
        b.btnMoreChannels.performClick()
        Kit.waitFor { Kit.texts(b.rvChannels).any { it.text.toString() == "Gone TV" } }
        assertTrue(b.rvChannels.focusedChild != null)
        b.rvChannels.focusedChild.performClick()
        // Failure leaves the spinner hidden, the title on News 24 and the overlay open.
        Kit.waitFor { ShadowToast.getTextOfLatestToast() == "Channel unavailable" }
        assertEquals(View.GONE, b.progressBar.visibility)
        assertEquals("News 24", b.tvMediaTitle.text.toString())
        assertEquals(View.VISIBLE, b.channelsOverlay.visibility)
        Kit.resetChannels()
    }

    @Test fun httpsHostnamesGoThroughSslHostVerifier() {
        val before = HttpsURLConnection.getDefaultHostnameVerifier()
        val asked = mutableListOf<String>()
        // A recorder that accepts only tv.example becomes the default before the player opens; the
        // player's SslHostVerifier must pass each host to it in order and return its answer.
        HttpsURLConnection.setDefaultHostnameVerifier(HostnameVerifier { h, _ -> asked += h; h == "tv.example" })
        // The default verifier is global to the JVM, so finally restores it for later tests.
        try {
            val a = open()
            Kit.waitFor { a.player != null }
            val v = HttpsURLConnection.getDefaultHostnameVerifier()
            assertTrue(v is SslHostVerifier)
            // Every method of this proxy returns null; the recording verifier ignores the session.
            val session = java.lang.reflect.Proxy.newProxyInstance(javaClass.classLoader, arrayOf(SSLSession::class.java)) { _, _, _ -> null } as SSLSession
            assertTrue(v.verify("tv.example", session))
            assertFalse(v.verify("evil.example", session))
            assertEquals(listOf("tv.example", "evil.example"), asked)
        } finally { HttpsURLConnection.setDefaultHostnameVerifier(before) }
    }
}
