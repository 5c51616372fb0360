/*
 * Robolectric tests drive PlayerActivity against a local HttpServer that answers generated WAV
 * bytes under .mp4 names, and Kit holds the helpers these tests share with the TV player tests.
 * Before each test the remote settings map is filled by reflection and the server started;
 * afterwards the server is stopped and the vivid.api property cleared, so no test sees another's
 * server or API address. Kit.waitFor advances the paused main looper in turn with real sleeps, so
 * ExoPlayer's playback thread and background work can make progress. Dialog and row helpers find
 * views by their exact visible text in the window's view tree.
 */
package com.calrevel.app

import android.app.Activity
import android.content.Intent
import android.media.AudioManager
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.media3.common.C
import androidx.media3.common.MimeTypes
import androidx.media3.common.Player
import androidx.media3.ui.AspectRatioFrameLayout
import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.net.InetSocketAddress
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.file.Files
import java.util.concurrent.TimeUnit

/** Shared by PlayerActivityTest and TvPlayerActivityTest. */
internal object Kit {
    /**
     * Set by serve and cleared by stop; tests reach it through Kit.server!! to add their own
     * contexts to the running server.
     */
    var server: HttpServer? = null

    /** A WAV file (sniffed as WAV whatever its name): PCM plays through the audio sink at once, A-law has
     *  no decoder here, so the player runs on its own clock, i.e. the looper's, and keeps playing. */
    private fun wav(tag: Int, bits: Int, seconds: Int): ByteArray {
        // Data length in bytes for one channel: 8000 samples per second × bytes per sample ×
        // seconds, e.g. wav(1, 16, 20) gives 8000 × 2 × 20 = 320 000 and wav(6, 8, 120) gives 8000
        // × 1 × 120 = 960 000.
        val n = 8000 * bits / 8 * seconds
        // 44 bytes is the canonical RIFF/WAVE header before the samples; WAV fields are
        // little-endian, hence the byte order.
        return ByteBuffer.allocate(44 + n).order(ByteOrder.LITTLE_ENDIAN).apply {
            // The RIFF size field counts everything after itself: 44 + n total minus the 8 bytes
            // of "RIFF" and this field gives 36 + n.
            put("RIFF".toByteArray()); putInt(36 + n); put("WAVEfmt ".toByteArray()); putInt(16)
            // Format chunk: format tag, one channel, 8000 Hz sample rate, then the byte rate,
            // which for mono equals 8000 × bytes per sample.
            putShort(tag.toShort()); putShort(1); putInt(8000); putInt(8000 * bits / 8)
            // Block align is bytes per sample because there is one channel; the data chunk header
            // then carries the same n that sized the buffer.
            putShort((bits / 8).toShort()); putShort(bits.toShort()); put("data".toByteArray()); putInt(n)
        }.array()
    }

    /** Local HTTP server: /tone.mp4 20 s PCM, /clip.mp4 120 s A-law (/slow/… 400 ms late), anything else is not media. */
    fun serve(): String {
        // Request path to body; the handler strips a leading /slow, so /slow/clip.mp4 gets the
        // same bytes as /clip.mp4.
        val files = mapOf("/tone.mp4" to wav(1, 16, 20), "/clip.mp4" to wav(6, 8, 120))
        // Port 0 lets the system pick a free port, which the returned base URL reads back from
        // s.address; a backlog of 0 means the system default.
        val s = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        // One context on "/" matches every path, so unknown paths still get status 200, with a
        // text body that fails as media rather than as an HTTP error.
        s.createContext("/") { ex ->
            if (ex.requestURI.path.startsWith("/slow")) Thread.sleep(400)
            val body = files[ex.requestURI.path.removePrefix("/slow")] ?: "not a playlist".toByteArray()
            // The declared length is the exact body size, and closing the response body completes
            // the exchange.
            ex.sendResponseHeaders(200, body.size.toLong()); ex.responseBody.use { it.write(body) }
        }
        // The field is set only once the server is running; the returned base has no trailing
        // slash, so paths are appended as they are.
        s.start(); server = s
        return "http://127.0.0.1:${s.address.port}"
    }

    /**
     * stop(0) closes the server without waiting for open exchanges; the null check makes a second
     * call do nothing.
     */
    fun stop() { server?.stop(0); server = null }

    /** Remote settings the player reads; set directly since no settings API is reachable here. */
    fun settings(vararg extra: Pair<String, Any>) {
        // The private field settings of the RemoteConfigManager object is opened by reflection and
        // read with that object as the receiver.
        val f = RemoteConfigManager::class.java.getDeclaredField("settings").apply { isAccessible = true }
        @Suppress("UNCHECKED_CAST") val m = f.get(RemoteConfigManager) as MutableMap<String, Any>
        // The base values switch off every check flag and rewarded ads and switch ads on with the
        // admob network.
        m.putAll(mapOf("root_detection" to false, "adblock_check_enabled" to false, "force_update" to false,
            "maintenance_mode" to false, "rewarded_enabled" to false, "ads_enabled" to true, "ad_network" to "admob"))
        // The extras go in after the base values, so a pair such as "rewarded_enabled" to true
        // replaces the base entry; keys left by earlier calls that are not in the base set stay in
        // the map.
        m.putAll(extra)
    }

    /**
     * Through resetStatics, memory is cleared if it holds a mutable map and set to null otherwise,
     * and allChannelsRaw becomes an empty list.
     */
    fun resetChannels() = resetStatics(ChannelRepository, "memory" to null, "allChannelsRaw" to emptyList<Any>())

    /**
     * The three extras PlayerActivity reads: the stream address, the title it shows and the access
     * token; the name defaults to "News 24".
     */
    fun intent(cls: Class<out Activity>, uri: String, name: String = "News 24") =
        Intent(RuntimeEnvironment.getApplication(), cls).putExtra("resource_uri", uri)
            .putExtra("resource_name", name).putExtra("internal_token", "vivid_internal_access_secure_99")

    /** Lets the main looper, ExoPlayer's thread and background threads run until cond holds. */
    fun waitFor(step: Long = 10, cond: () -> Boolean) {
        // Up to 300 rounds: at least 4.5 s of real sleep and, with the default step, 3 s of looper
        // clock before the final assertion.
        repeat(300) {
            // The condition is checked right after idling and before the sleep, so work the looper
            // just ran can end the wait at once.
            ShadowLooper.idleMainLooper(); if (cond()) return
            // The sleep gives other threads real time; the step moves the main looper's clock so
            // delayed posts come due, while step 0 only runs what is already due and leaves the
            // clock where it is.
            Thread.sleep(15); if (step > 0) ShadowLooper.idleMainLooper(step, TimeUnit.MILLISECONDS)
        }
        // Reached only after all rounds; a last check turns the timeout into a failure with a
        // message.
        assertTrue("condition not reached", cond())
    }

    /**
     * Collects TextViews depth-first in child order, so Button and other TextView subclasses are
     * included.
     */
    fun texts(v: View): List<TextView> = when (v) {
        is TextView -> listOf(v)
        is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * first throws when no TextView has exactly that text, so a call alone asserts that the row
     * exists.
     */
    fun row(d: android.app.Dialog, text: String) = texts(d.window!!.decorView).first { it.text.toString() == text }

    /**
     * The cast fails if the latest dialog is not an AppCompat AlertDialog; the row lookup asserts
     * that the title text appears somewhere in it.
     */
    fun dialog(title: String): AlertDialog = (ShadowDialog.getLatestDialog() as AlertDialog).also {
        assertTrue(it.isShowing); row(it, title)
    }

    /**
     * Idling after the click lets the dismissal and whatever the button listener posted run before
     * the caller checks.
     */
    fun press(d: AlertDialog, which: Int) { d.getButton(which).performClick(); ShadowLooper.idleMainLooper() }

    /**
     * Gives the resource id the drawable was created from, so tests compare it with R.drawable
     * ids.
     */
    fun icon(v: android.widget.ImageView) = shadowOf(v.drawable).createdFromResId
}

/**
 * Each test opens PlayerActivity on a path of the local server; "/clip.mp4" is the one that keeps
 * playing, and paths outside the file map make playback fail.
 */
@RunWith(RobolectricTestRunner::class)
class PlayerActivityTest {
    /**
     * Server root from Kit.serve, renewed for every test.
     */
    private lateinit var base: String

    @Before fun setUp() { Kit.settings(); base = Kit.serve() }
    /**
     * vivid.api is cleared because the channels test points it at a second server.
     */
    @After fun tearDown() { Kit.stop(); System.clearProperty("vivid.api") }

    /**
     * setup() takes the activity through create, start and resume before it is returned.
     */
    private fun open(path: String = "/tone.mp4", name: String = "News 24"): PlayerActivity =
        Robolectric.buildActivity(PlayerActivity::class.java, Kit.intent(PlayerActivity::class.java, base + path, name))
            .setup().get()

    /**
     * Waits until the player reports isPlaying, so callers start from a running stream.
     */
    private fun playing(path: String = "/clip.mp4") = open(path).also { a -> Kit.waitFor { a.player?.isPlaying == true } }

    /**
     * An empty uri must end in the "No URL provided" toast and a finishing activity that never
     * built a player.
     */
    @Test fun openShowsTitleStartsChecksAndEmptyUriCloses() {
        val a = open(name = "Morning Show")
        assertEquals("Morning Show", a.binding.tvMediaTitle.text.toString())
        Kit.waitFor { a.player != null }
        assertEquals("$base/tone.mp4", a.lastPlayedUrl)

        val empty = Robolectric.buildActivity(PlayerActivity::class.java,
            Kit.intent(PlayerActivity::class.java, "")).setup().get()
        Kit.waitFor { empty.isFinishing }
        assertEquals("No URL provided", ShadowToast.getTextOfLatestToast())
        assertNull(empty.player)
    }

    @Test fun playbackBuffersThenShowsDuration() {
        val a = open("/slow/clip.mp4")
        // Step 0 keeps the looper clock still while the server holds back the reply, so the player
        // is caught in buffering.
        Kit.waitFor(step = 0) { a.player != null }
        val exo = a.player!!
        assertEquals(Player.STATE_BUFFERING, exo.playbackState)
        assertEquals(MimeTypes.VIDEO_MP4, exo.currentMediaItem!!.localConfiguration!!.mimeType)
        assertEquals(View.VISIBLE, a.binding.progressBar.visibility)
        assertTrue(exo.playWhenReady)
        Kit.waitFor { exo.isPlaying }
        // 120 seconds of A-law data give the duration 120 000 ms, shown as "02:00".
        assertEquals("02:00", a.binding.tvDuration.text.toString())
        assertEquals(View.GONE, a.binding.progressBar.visibility)
        assertEquals(R.drawable.ic_pause, Kit.icon(a.binding.btnPlayPause))
    }

    @Test fun movieboxLinkPlaysTheAnsweredItemAlsoWhenRetried() {
        // HttpServer sends a request to the context with the longest matching path, so /api goes
        // here while /stream/film7 still reaches the "/" context and gets the non-media body.
        Kit.server!!.createContext("/api") { ex ->
            val body = """{"data": {"stream_url": "$base/stream/film7", "type": "MP4",
                "subtitles": [{"url": "$base/subs/film7.vtt", "language": "en", "name": "English"}]}}""".toByteArray()
            ex.sendResponseHeaders(200, body.size.toLong()); ex.responseBody.use { it.write(body) }
        }
        val a = open("/api?action=moviebox_stream&id=7")
        Kit.waitFor { a.player != null }
        val first = a.player
        // Reads a.player on every call, so after the retry it reports the replacement player's
        // item.
        val item = { a.player!!.currentMediaItem!!.localConfiguration!! }
        assertEquals("$base/stream/film7", item().uri.toString())
        assertEquals(MimeTypes.VIDEO_MP4, item().mimeType)
        assertEquals(listOf(MimeTypes.TEXT_VTT), item().subtitleConfigurations.map { it.mimeType })
        Kit.waitFor { a.player !== first }        // not media: the stream fails and is tried again
        assertEquals(MimeTypes.VIDEO_MP4, item().mimeType)
        assertEquals(1, item().subtitleConfigurations.size)
    }

    @Test fun controlsToggleAutoHidePlayPauseSeekAndResize() {
        val a = playing(); val b = a.binding
        b.controlsContainer.performClick()
        assertEquals(View.GONE, b.topBar.visibility)
        b.controlsContainer.performClick()
        assertEquals(View.VISIBLE, b.bottomBar.visibility)
        // Moves the looper clock 4.1 s so the delayed hide of the controls runs.
        ShadowLooper.idleMainLooper(4100, TimeUnit.MILLISECONDS)
        assertEquals(View.GONE, b.centerControls.visibility)

        b.btnPlayPause.performClick(); ShadowLooper.idleMainLooper()
        assertFalse(a.player!!.isPlaying)
        assertEquals(R.drawable.ic_play, Kit.icon(b.btnPlayPause))
        val start = a.player!!.currentPosition
        // Playback is paused, so the position doesn't move between reads: forward adds exactly 10
        // 000 ms and rewind takes them off again.
        b.btnForward.performClick()
        assertEquals(start + 10_000, a.player!!.currentPosition)
        b.btnRewind.performClick()
        assertEquals(start, a.player!!.currentPosition)
        b.btnPlayPause.performClick(); ShadowLooper.idleMainLooper()
        assertTrue(a.player!!.playWhenReady)

        // Three clicks cycle Fill, Zoom and back to Fit, and the toast is read after each click.
        val modes = (1..3).map { b.btnResize.performClick(); b.playerView.resizeMode to ShadowToast.getTextOfLatestToast() }
        assertEquals(listOf(AspectRatioFrameLayout.RESIZE_MODE_FILL to "Fill",
            AspectRatioFrameLayout.RESIZE_MODE_ZOOM to "Zoom", AspectRatioFrameLayout.RESIZE_MODE_FIT to "Fit"), modes)
    }

    /**
     * x and the y values are fractions of the view's size; all four events share one down and
     * event time t, and the two moves pass through the midpoint.
     */
    private fun swipe(v: View, x: Float, fromY: Float, toY: Float) {
        val t = SystemClock.uptimeMillis()
        listOf(MotionEvent.ACTION_DOWN to fromY, MotionEvent.ACTION_MOVE to (fromY + toY) / 2,
            MotionEvent.ACTION_MOVE to toY, MotionEvent.ACTION_UP to toY).forEach { (act, y) ->
            v.dispatchTouchEvent(MotionEvent.obtain(t, t, act, x * v.width, y * v.height, 0))
        }
    }

    @Test fun volumeBrightnessNightModeAndPip() {
        val a = playing(); val b = a.binding
        val audio = a.getSystemService(AudioManager::class.java)
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0)
        // An upward swipe near the right edge, from 62% to 20% of the height, must raise the
        // volume from 0.
        swipe(b.controlsContainer, 0.95f, 0.62f, 0.2f)
        assertEquals(View.VISIBLE, b.volumeIndicator.visibility)
        assertTrue(audio.getStreamVolume(AudioManager.STREAM_MUSIC) > 0)
        assertEquals(R.drawable.ic_volume_up, Kit.icon(b.ivVolumeIcon))
        // A downward swipe near the left edge goes to brightness, which must stay within the
        // window's 0 to 1 range.
        swipe(b.controlsContainer, 0.05f, 0.62f, 0.9f)
        assertEquals(View.VISIBLE, b.brightnessIndicator.visibility)
        assertTrue(a.window.attributes.screenBrightness in 0f..1f)
        // 1.6 s of looper clock must be enough for the volume indicator to hide again.
        ShadowLooper.idleMainLooper(1600, TimeUnit.MILLISECONDS)
        assertEquals(View.GONE, b.volumeIndicator.visibility)

        b.btnVolume.performClick()
        assertEquals(0f, a.player!!.volume)
        assertEquals(R.drawable.ic_volume_off, Kit.icon(b.btnVolume))
        assertEquals("0%", b.tvVolumeValue.text.toString())
        a.window.attributes = a.window.attributes.apply { screenBrightness = 0.5f }
        b.btnBrightness.performClick()
        // From 0.5 the brightness button gives 0.7, shown as "70%".
        assertEquals(0.7f, a.window.attributes.screenBrightness, 0.001f)
        assertEquals("70%", b.tvBrightnessValue.text.toString())

        b.btnNightMode.performClick()
        assertEquals(View.VISIBLE, b.nightModeOverlay.visibility)
        b.btnNightMode.performClick()
        assertEquals(View.GONE, b.nightModeOverlay.visibility)

        // The picture-in-picture feature is declared on the shadow package manager before the
        // click that enters that mode.
        shadowOf(a.packageManager).setSystemFeature(android.content.pm.PackageManager.FEATURE_PICTURE_IN_PICTURE, true)
        b.btnPip.performClick()
        assertTrue(a.isInPictureInPictureMode)
        assertEquals(View.GONE, b.topBar.visibility)
    }

    @Test fun settingsDialogListsTracksResetsAndCloses() {
        val a = open()
        // The settings dialog is opened only once the player has tracks, so the audio list has a
        // track to show.
        Kit.waitFor { a.player?.currentTracks?.isEmpty == false }
        a.binding.btnSettings.performClick(); ShadowLooper.idleMainLooper()
        val d = Kit.dialog("Settings")
        assertNotNull(Kit.row(d, "✓  Auto")); assertNotNull(Kit.row(d, "No tracks available"))
        Kit.row(d, "Audio").performClick()
        Kit.row(d, "✓  Track 1 (1ch)")
        Kit.row(d, "Off").performClick()
        // Choosing "Off" in the audio list must put the audio track type into the disabled types
        // of the player's selection parameters.
        assertTrue(C.TRACK_TYPE_AUDIO in a.player!!.trackSelectionParameters.disabledTrackTypes)
        assertNotNull(Kit.row(d, "✓  Off")); assertNotNull(Kit.row(d, "Track 1 (1ch)"))
        Kit.press(d, AlertDialog.BUTTON_NEGATIVE)
        assertFalse(d.isShowing)
    }

    @Test fun castOffersExternalPlayerAndCancelKeepsPlaying() {
        val a = playing()
        a.binding.btnCast.performClick()
        Kit.press(Kit.dialog("Open in external player"), AlertDialog.BUTTON_NEGATIVE)
        assertNull(shadowOf(a).nextStartedActivity)
        assertTrue(a.player!!.isPlaying)
        a.binding.btnCast.performClick()
        Kit.press(Kit.dialog("Open in external player"), AlertDialog.BUTTON_POSITIVE)
        val sent = shadowOf(a).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, sent.action)
        assertEquals("$base/clip.mp4", sent.dataString)
        assertEquals("video/*", sent.type)
        assertFalse(a.player!!.playWhenReady)
    }

    @Test fun channelsOverlayListsPlaysAndReportsUnavailable() {
        val dir = Files.createTempDirectory("api")
        // The stub data is copied to a temporary folder, so the API server works on a copy.
        File("stubs/api-data").copyRecursively(dir.toFile())
        val api = vivid.stub.ApiServer(dir).apply { start(0) }
        try {
            System.setProperty("vivid.api", "http://127.0.0.1:${api.port()}")
            Kit.resetChannels()
            val a = playing(); val b = a.binding
            // Preloads a Music channel named "Gone FM", whose click must end in the "Channel
            // unavailable" toast while the old channel keeps playing.
            ChannelRepository.preload(a, "Music", listOf(SwitchChannel("gone", "Gone FM", "", "x", "Music", "", 0)))
            b.btnMoreChannels.performClick()
            assertEquals(View.VISIBLE, b.channelsOverlay.visibility)
            Kit.waitFor { (b.rvChannels.adapter?.itemCount ?: 0) > 0 && b.rvChannels.childCount > 0 }
            assertEquals(listOf("NEWS", "SPORTS", "MUSIC"), Kit.texts(b.rvCategories).map { it.text.toString().uppercase() })
            assertEquals("News", b.tvGroupTitle.text.toString())
            // Climbs from the name's TextView through its parents to the first view with a click
            // listener, which is the clickable row.
            Kit.texts(b.rvChannels).first { it.text.toString() == "Stub News Two" }.let { generateSequence(it as View) { v -> v.parent as? View }
                .first { v -> v.hasOnClickListeners() }.performClick() }
            Kit.waitFor { a.binding.tvMediaTitle.text.toString() == "Stub News Two" }
            assertEquals("https://streams.example/news-2/index.m3u8", a.lastPlayedUrl)
            Kit.waitFor { b.channelsOverlay.visibility == View.GONE }

            b.btnMoreChannels.performClick()
            Kit.waitFor { Kit.texts(b.rvCategories).size == 3 }
            Kit.texts(b.rvCategories).first { it.text.toString().equals("Music", true) }.performClick()
            Kit.waitFor { Kit.texts(b.rvChannels).any { it.text.toString() == "Gone FM" } }
            Kit.texts(b.rvChannels).first { it.text.toString() == "Gone FM" }.let { generateSequence(it as View) { v -> v.parent as? View }
                .first { v -> v.hasOnClickListeners() }.performClick() }
            Kit.waitFor { ShadowToast.getTextOfLatestToast() == "Channel unavailable" }
            assertEquals("Stub News Two", b.tvMediaTitle.text.toString())
            b.btnCloseChannels.performClick()
            assertEquals(View.GONE, b.channelsOverlay.visibility)
        } finally { api.stop(); Kit.resetChannels() }
    }

    @Test fun rewardButtonGrantsAdFreeMinutes() {
        // reward_minutes arrives as the string "20", and the button and toast texts must show that
        // number.
        Kit.settings("rewarded_enabled" to true, "admob_rewarded_id" to "stub-rewarded", "reward_minutes" to "20")
        val a = open()
        ShadowLooper.idleMainLooper()
        assertEquals(View.VISIBLE, a.binding.btnReward.visibility)
        assertEquals("\uD83C\uDF81 20 min ad-free", a.binding.btnReward.text.toString())
        a.binding.btnReward.performClick()
        Kit.press(Kit.dialog("Go ad-free"), AlertDialog.BUTTON_POSITIVE)
        assertEquals("\uD83C\uDF81 20 minutes without ads", ShadowToast.getTextOfLatestToast())
        assertEquals(20, AdFreeManager.remainingMinutes(a))
        assertEquals("Ad-free · 20 min", a.binding.btnReward.text.toString())
        // Clears the granted ad-free time, which would otherwise carry into later tests.
        AdFreeManager.clear(a)
    }

    @Test fun backShowsReadyInterstitialThenClosesAndReleases() {
        // An ad_min_interval_ms of "0" removes the spacing between interstitial shows.
        Kit.settings("admob_interstitial_id" to "stub-interstitial", "ad_min_interval_ms" to "0")
        val c = Robolectric.buildActivity(PlayerActivity::class.java,
            Kit.intent(PlayerActivity::class.java, "$base/clip.mp4")).setup()
        val a = c.get()
        Kit.waitFor { a.player?.isPlaying == true }
        // Earlier tests in this JVM may leave a load in flight or a recent show behind.
        resetStatics(AdMobManager, "admobLoading" to false, "admobInterstitial" to null, "lastInterstitialTime" to 0L)
        AdMobManager.loadAdMobInterstitial(a.applicationContext); ShadowLooper.idleMainLooper()
        assertTrue(AdMobManager.isInterstitialReady(a))
        // Back must record the interstitial as seen in the vivid_ads preferences, finish the
        // activity and pause the player.
        a.binding.btnBack.performClick()
        assertTrue(a.getSharedPreferences("vivid_ads", 0).getBoolean("seen_interstitial", false))
        assertTrue(a.isFinishing)
        assertFalse(a.player!!.playWhenReady)
        // Only destroy releases the player and sets the field to null, so the controller c is kept
        // to run the remaining lifecycle.
        c.pause().stop().destroy()
        assertNull(a.player)
    }

    // ── Rules the jobs rest on ──────────────────────────────────────────────

    @Test fun failingStreamRetriesWithGrowingDelaysThenUnavailableDialogCloses() {
        // /live.m3u8 is not in the file map, so every attempt gets the text body and fails.
        val a = open("/live.m3u8")
        Kit.waitFor { a.player != null }
        for (n in 1..3) {
            Kit.waitFor { a.autoRetryCount == n }
            val failed = a.player; val t0 = SystemClock.uptimeMillis()
            // For retry n the player must not be replaced before 1500 × n ms: at 20 ms short of
            // it, e.g. 1480 ms for n = 1 or 4480 ms for n = 3, the failed player is still in
            // place.
            ShadowLooper.idleMainLooper(1500L * n - 20, TimeUnit.MILLISECONDS)
            assertSame(failed, a.player)
            Kit.waitFor { a.player !== failed }
            // Not before 1500 ms × n (above); the shared clock may run a few steps on while the new player is built.
            assertEquals(1500.0 * n, (SystemClock.uptimeMillis() - t0).toDouble(), 100.0)
        }
        // After the third retry no new player comes, and the "Channel Unavailable" dialog must
        // show with the progress bar hidden.
        Kit.waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        val d = Kit.dialog("Channel Unavailable")
        assertEquals(View.GONE, a.binding.progressBar.visibility)
        Kit.press(d, AlertDialog.BUTTON_POSITIVE)
        assertTrue(a.isFinishing)
    }

    @Test fun formatTimeSwitchesToHoursAndClampsUnset() {
        val a = open()
        // Minutes and seconds are zero-padded and the seconds truncated (59 999 ms gives "00:59");
        // from 3 600 000 ms the hours appear unpadded as "1:00:00", and C.TIME_UNSET gives
        // "00:00".
        assertEquals(listOf("00:00", "00:59", "59:59", "1:00:00", "00:00"),
            listOf(0L, 59_999L, 3_599_000L, 3_600_000L, C.TIME_UNSET).map(a::formatTime))
    }
}
