/*
 * Receives the resolved stream URL for a channel switch and plays it. An empty URL counts as a
 * failure.
 */
package com.calrevel.app

import android.view.View
import android.widget.Toast

class SwitchChannelCallback(
    private val activity: TvPlayerActivity,
    private val channel: SwitchChannel
) : (String) -> Unit {
    override fun invoke(url: String) {
        // The result may arrive after the screen has closed, and in that case it is dropped.
        if (activity.isFinishing || activity.isDestroyed) return
        if (url.isEmpty()) {
            activity.progressBar.visibility = View.GONE
            Toast.makeText(activity, "Channel unavailable", Toast.LENGTH_SHORT).show()
            return
        }
        activity.playSwitched(channel.name, url)
    }
}
