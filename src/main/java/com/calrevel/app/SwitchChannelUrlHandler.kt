/*
 * Receives the resolved stream URL for a channel and either plays it or, when the URL is empty,
 * hides the spinner and reports the channel as unavailable.
 */
package com.calrevel.app

import android.view.View
import android.widget.Toast

internal class SwitchChannelUrlHandler(
    private val activity: PlayerActivity,
    private val channel: SwitchChannel
) : (String) -> Unit {

    override fun invoke(url: String) {
        if (activity.isFinishing || activity.isDestroyed) return
        if (url.isEmpty()) {
            activity.progressBar.visibility = View.GONE
            Toast.makeText(activity, "Channel unavailable", Toast.LENGTH_SHORT).show()
        } else {
            activity.playSwitched(channel.name, url)
        }
    }
}
