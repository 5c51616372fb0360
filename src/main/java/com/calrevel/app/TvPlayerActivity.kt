/*
 * Adapts the phone player screen to a TV remote. It overrides the parent's factory hooks so that
 * controls, dialogs and posted tasks are built by the TV dispatchers, and it steers D-pad keys
 * itself. onKeyDown seeks, reveals the controls, moves focus or opens the channels overlay,
 * depending on whether the overlay and the controls are showing. The companion functions are the
 * targets those dispatchers call back into, and they mostly pass on to instance methods or request
 * focus. Before a data source factory is returned, a process-wide hostname verifier is installed
 * and the verifier it replaces is kept for verifyHost.
 */
package com.calrevel.app

import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.widget.LinearLayout
import androidx.media3.common.util.UnstableApi
import androidx.media3.datasource.DataSource
import androidx.media3.exoplayer.ExoPlayer
import javax.net.ssl.HostnameVerifier
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLSession
import kotlin.jvm.internal.Ref

/**
 * TV player: the phone screen's playback, controls, dialogs and overlay, driven by the D-pad.
 * The TV dispatchers (TvPlayerClickListener, TvPlayerTaskRunnable, TvPlayerDialogListener) call
 * the targets below, which share the phone screen's instance methods.
 */
@UnstableApi
class TvPlayerActivity : PlayerActivity() {

    companion object {
        private const val TAG = "TvPlayerActivity"

        /** The platform's verifier, kept when SslHostVerifier is installed in its place. */
        private var platformVerifier: HostnameVerifier? = null

        // TvPlayerClickListener and TvPlayerDialogListener reach the phone's static targets
        // (onBackClick ... onPlayerTap, openInExternalPlayer, watchRewardedAd) through this subclass.

        // TvPlayerTaskRunnable targets
        @JvmStatic fun hideControlsIfIdle(a: TvPlayerActivity) = a.hideControlsIfIdle()
        @JvmStatic fun updateProgress(a: TvPlayerActivity) = a.tickProgress()
        /**
         * Puts focus on the play/pause button, so D-pad movement through the controls starts from
         * there.
         */
        @JvmStatic fun focusControls(a: TvPlayerActivity) { a.binding.btnPlayPause.requestFocus() }

        /** Focus the current channel's card, else the first one. */
        @JvmStatic fun focusChannelList(a: TvPlayerActivity) {
            val rv = a.binding.rvChannels
            // currentChannelIndex returns -1 when the current channel is not in the list, and that
            // is clamped to 0 so the first card is tried. When the card has no view holder yet,
            // because it is not laid out or is scrolled away, the list itself takes focus.
            val index = a.currentChannelIndex().coerceAtLeast(0)
            (rv.findViewHolderForAdapterPosition(index)?.itemView ?: rv).requestFocus()
        }

        /** After a group renders: bring the current card into view, and focus it unless a pill has focus. */
        @JvmStatic fun focusCurrentChannel(a: TvPlayerActivity) {
            val index = a.currentChannelIndex()
            // At -1 the scroll position is left alone. If a category pill holds focus the user
            // keeps browsing groups; otherwise the focus task is posted so it runs after the
            // scroll has laid the card out.
            if (index >= 0) a.binding.rvChannels.scrollToPosition(index)
            if (a.binding.rvCategories.focusedChild == null) a.binding.rvChannels.post(TvPlayerTaskRunnable(a, 1))
        }

        // TvPlayerDialogListener targets
        @JvmStatic fun dismissDialog(d: DialogInterface, which: Int) = d.dismiss()
        @JvmStatic fun onRewardDialogDismissed(a: TvPlayerActivity, d: DialogInterface) {
            // The shared reward follow-up runs first, and then focus returns to the reward button
            // so the remote still has a focused view after the dialog closes.
            a.afterRewardDialog()
            a.binding.btnReward.requestFocus()
        }

        // Track menu
        @JvmStatic
        fun loadTracks(
            contentList: LinearLayout, exo: ExoPlayer, activity: TvPlayerActivity,
            colRed: Int, dp: (Int) -> Int, colFocus: Int, trackType: Int
        ) = fillTrackRows(
            contentList, exo, colRed, dp, colFocus, trackType, 1,
            ClearTrackOverrides(exo, trackType, contentList, activity, colRed, dp, colFocus)
        ) { group, index ->
            SelectTrackOverride(exo, group, index, trackType, contentList, activity, colRed, dp, colFocus)
        }

        /**
         * Tab click and tab focus change both pass on to the activity's settings-tab methods.
         * Their parameter orders differ (colFocus is third here and eighth below), so when a
         * caller is edited its arguments must be matched by name.
         */
        @JvmStatic
        fun onTabClick(
            trackType: Int, indexRef: Ref.IntRef, items: ArrayList<*>, colors: IntArray,
            contentList: LinearLayout, player: ExoPlayer, activity: TvPlayerActivity, colFocus: Int,
            dp: (Int) -> Int, colRed: Int, v: View
        ) = activity.selectSettingsTab(trackType, indexRef, items, colors, contentList, player, colFocus, dp, colRed, v)

        @JvmStatic
        fun onTabFocusChanged(
            trackType: Int, indexRef: Ref.IntRef, colFocus: Int, items: ArrayList<*>, colors: IntArray,
            contentList: LinearLayout, player: ExoPlayer, activity: TvPlayerActivity, colRed: Int,
            dp: (Int) -> Int, v: View, hasFocus: Boolean
        ) = activity.onSettingsTabFocus(trackType, indexRef, colFocus, items, colors, contentList, player, colRed, dp, v, hasFocus)

        // ActionClickListener's TV kind reaches PlayerActivity.runAction through this subclass.
        @JvmStatic fun focusFirstTab(tabs: List<*>) { (tabs.firstOrNull() as? View)?.requestFocus() }

        /** Rows are read from across the room, so the focused one is also enlarged. */
        @JvmStatic fun highlightTrackRow(color: Int, v: View, hasFocus: Boolean) {
            // Losing focus resets both the colour and the scale, so the 3% enlargement over 120 ms
            // is fully undone.
            v.setBackgroundColor(if (hasFocus) color else Color.TRANSPARENT)
            v.animate().scaleX(if (hasFocus) 1.03f else 1f).scaleY(if (hasFocus) 1.03f else 1f).setDuration(120).start()
        }

        /** Hostname check for the player's HTTPS connections: the platform's own, logged when it fails. */
        @JvmStatic fun verifyHost(hostname: String, session: SSLSession): Boolean {
            // While no platform verifier has been saved, which happens before installHostVerifier
            // has run, every hostname is rejected.
            val verifier = platformVerifier ?: return false
            val ok = verifier.verify(hostname, session)
            if (!ok) Log.w(TAG, "TLS hostname mismatch for $hostname")
            return ok
        }
    }

    override val dispatchKind: Int get() = 1

    /**
     * Each hook returns a TV dispatcher or callback bound to this activity, so the parent's shared
     * code builds TV behaviour through the same calls it uses on the phone.
     */
    override fun controlClick(kind: Int): View.OnClickListener = TvPlayerClickListener(this, kind)
    override fun dialogListener(kind: Int): DialogInterface.OnClickListener = TvPlayerDialogListener(this, kind)
    override fun task(kind: Int): Runnable = TvPlayerTaskRunnable(this, kind)
    override fun adBlockAction(blocked: Ref.BooleanRef): () -> Unit = SwitchBlockedCallback(blocked, this)
    override fun channelUrlHandler(ch: SwitchChannel): (String) -> Unit = SwitchChannelCallback(this, ch)
    override fun loadTrackList(contentList: LinearLayout, exo: ExoPlayer, colRed: Int, dp: (Int) -> Int, colFocus: Int, trackType: Int) =
        loadTracks(contentList, exo, this, colRed, dp, colFocus, trackType)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // No picture-in-picture on a TV; the remaining controls take D-pad focus.
        binding.btnPip.visibility = View.GONE
        binding.btnMoreChannels.isFocusable = true
        binding.btnReward.isFocusable = true
        // Its click listener makes it focusable; focused, it would take centre/enter from onKeyDown.
        binding.controlsContainer.isFocusable = false
    }

    override fun dataSourceFactory(): DataSource.Factory {
        // This runs every time a factory is requested; after the first time, the installed
        // verifier is recognised and nothing changes.
        installHostVerifier()
        return super.dataSourceFactory()
    }

    private fun installHostVerifier() {
        val current = HttpsURLConnection.getDefaultHostnameVerifier()
        // Without this check a second call would save SslHostVerifier as the platform verifier,
        // and verifyHost would lose the one it replaced.
        if (current is SslHostVerifier) return
        platformVerifier = current
        HttpsURLConnection.setDefaultHostnameVerifier(SslHostVerifier())
    }

    /**
     * Returns the position in channels of the entry whose id equals currentChannelId, or -1 when
     * no entry matches.
     */
    internal fun currentChannelIndex(): Int = channels.indexOfFirst { it.id == currentChannelId }

    override fun showChannelsOverlay() {
        super.showChannelsOverlay()
        // The focus task is posted rather than run, so it happens after the overlay has been shown
        // and laid out.
        binding.rvChannels.post(TvPlayerTaskRunnable(this, 1))
    }

    override fun onChannelsRendered() {
        // The task is deferred to a later pass of the main loop, so the newly rendered items exist
        // before it acts.
        binding.rvChannels.post(TvPlayerTaskRunnable(this, 4))
    }

    /** Back closes the overlay, then the controls, and only then leaves. */
    override fun handleBack() {
        // With the overlay closed and the controls showing, back only hides the controls. In every
        // other case, the overlay being open included, the parent's back handling runs.
        if (binding.channelsOverlay.visibility != View.VISIBLE && controlsVisible) hideControls()
        else super.handleBack()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Play/pause on the remote acts in every state, before the overlay or the controls are
        // checked.
        if (keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE) { togglePlayPause(); return true }
        // While the overlay is up, keys get the default handling so the lists' own focus movement
        // works.
        if (binding.channelsOverlay.visibility == View.VISIBLE) return super.onKeyDown(keyCode, event)
        // Left and right are left out of dpad because, with the controls hidden, they seek instead
        // of showing the controls.
        val dpad = keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER ||
            keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_DPAD_DOWN
        if (!controlsVisible) {
            when {
                // For example, with the controls hidden, left seeks back by SEEK_STEP_MS and the
                // controls stay hidden.
                keyCode == KeyEvent.KEYCODE_DPAD_LEFT -> seekBy(-SEEK_STEP_MS)
                keyCode == KeyEvent.KEYCODE_DPAD_RIGHT -> seekBy(SEEK_STEP_MS)
                dpad -> {
                    showControls()
                    // Focus is posted so it is requested after showControls has made the controls
                    // visible.
                    binding.root.post(task(3))
                }
                else -> return super.onKeyDown(keyCode, event)
            }
            return true
        }
        // Any key pressed while the controls are showing restarts the auto-hide countdown.
        resetHideTimer()
        val focused = currentFocus
        // When no view holds focus, a D-pad key would otherwise move nothing, so focus is placed
        // at once and the key is consumed.
        if (focused == null && dpad) {
            task(3).run()
            return true
        }
        // Down from the lowest control goes on into the channels overlay.
        if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && focused?.focusSearch(View.FOCUS_DOWN) == null) {
            showChannelsOverlay()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }
}
