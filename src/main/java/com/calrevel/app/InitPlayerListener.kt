/*
 * Turns ExoPlayer callbacks into updates of PlayerActivity's controls: the play/pause icon,
 * seek-bar updates, the hide timer, the buffering spinner and the duration label. Errors are
 * retried using a counter kept on the activity, which onPlaybackStateChanged resets on READY. Once
 * the counter reaches maxAutoRetries, a blocking dialog is shown instead.
 */
package com.calrevel.app

import android.content.DialogInterface
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer

/**
 * Listener يُربط بـ ExoPlayer ويُترجم الأحداث إلى تحديث واجهة المشغل.
 * يتعامل مع: تغيير حالة التشغيل، تغيير حالة player، وأخطاء التشغيل (مع retry تلقائي محدود).
 */
class InitPlayerListener(
    private val activity: PlayerActivity,
    private val exo: ExoPlayer
) : Player.Listener {

    companion object {
        /**
         * Calls initPlayer with lastPlayedUrl only while the activity is neither finishing nor
         * destroyed, so a late call builds no player for a closing screen.
         */
        @JvmStatic
        fun reinitPlayerIfActive(activity: PlayerActivity) {
            if (!activity.isFinishing && !activity.isDestroyed) activity.initPlayer(activity.lastPlayedUrl)
        }

        @JvmStatic
        fun finishOnDialogOk(activity: PlayerActivity, dialog: DialogInterface, which: Int) {
            activity.finish()
        }
    }

    override fun onIsPlayingChanged(isPlaying: Boolean) {
        activity.btnPlayPause.setImageResource(if (isPlaying) R.drawable.ic_pause else R.drawable.ic_play)
        activity.btnPlayPause.setColorFilter(android.graphics.Color.BLACK)
        // Playing restarts the hide timer and seek-bar updates, and pausing stops the updates and
        // cancels any pending hideRunnable.
        if (isPlaying) {
            activity.resetHideTimer()
            activity.startSeekBarUpdate()
        } else {
            activity.stopSeekBarUpdate()
            activity.hideHandler.removeCallbacks(activity.hideRunnable)
        }
    }

    override fun onPlaybackStateChanged(state: Int) {
        // The spinner shows only in STATE_BUFFERING, and every other state hides it.
        activity.progressBar.visibility = if (state == Player.STATE_BUFFERING) View.VISIBLE else View.GONE
        if (state == Player.STATE_READY) {
            activity.tvDuration.text = if (activity.isLiveStream(exo)) "LIVE" else activity.formatTime(exo.duration)
            // Reaching READY refills the retry budget, so a later error gets maxAutoRetries fresh
            // attempts.
            activity.autoRetryCount = 0
        }
    }

    override fun onPlayerError(error: PlaybackException) {
        // إعادة محاولة تلقائية محدودة مع تأخير متزايد قبل عرض رسالة الخطأ
        if (activity.autoRetryCount < activity.maxAutoRetries && activity.lastPlayedUrl.isNotEmpty()) {
            // The count goes up before logging and scheduling, so the log shows attempts starting
            // at 1 and the delay uses the new count.
            activity.autoRetryCount++
            Log.w(
                "PlayerActivity",
                "خطأ تشغيل، محاولة إعادة تلقائية ${activity.autoRetryCount}/${activity.maxAutoRetries}"
            )
            // The delay grows with each attempt: attempt 1 waits 1500 ms, attempt 2 waits 3000 ms
            // and attempt 3 waits 4500 ms.
            Handler(Looper.getMainLooper())
                .postDelayed(activity.task(5), 1500L * activity.autoRetryCount)
            return
        }
        activity.progressBar.visibility = View.GONE
        // This runs when retries are used up or lastPlayedUrl is empty, and setCancelable(false)
        // leaves OK as the only way out.
        AlertDialog.Builder(activity, R.style.DarkDialogTheme)
            .setTitle("Channel Unavailable")
            .setMessage("This channel is currently under maintenance.\nPlease try again later.")
            .setPositiveButton("OK", activity.dialogListener(2))
            .setCancelable(false)
            .show()
    }
}
