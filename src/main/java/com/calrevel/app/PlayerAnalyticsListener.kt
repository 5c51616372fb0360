/*
 * Registered on a Media3 player as an AnalyticsListener, it overrides only two callbacks and
 * writes to Logcat under one shared tag, while every other callback keeps the interface's default.
 */
package com.calrevel.app

import android.util.Log
import androidx.media3.common.Tracks
import androidx.media3.exoplayer.analytics.AnalyticsListener
import androidx.media3.exoplayer.analytics.AnalyticsListener.EventTime
import androidx.media3.exoplayer.source.LoadEventInfo
import androidx.media3.exoplayer.source.MediaLoadData
import java.io.IOException

// Logs load errors and track groups to help debug subtitle loading.
class PlayerAnalyticsListener : AnalyticsListener {
    override fun onLoadError(
        eventTime: EventTime,
        loadEventInfo: LoadEventInfo,
        mediaLoadData: MediaLoadData,
        error: IOException,
        wasCanceled: Boolean
    ) {
        // Passing the exception as the last argument makes Log.e print its stack trace too, and
        // canceled tells deliberately cancelled loads apart from real failures.
        Log.e(
            "VIVID_SUB_DEBUG",
            "LOAD ERROR uri=${loadEventInfo.uri} trackType=${mediaLoadData.trackType} canceled=$wasCanceled error=$error",
            error
        )
    }

    override fun onTracksChanged(eventTime: EventTime, tracks: Tracks) {
        Log.d("VIVID_SUB_DEBUG", "onTracksChanged: ${tracks.groups.size} groups")
        // One line per group, where type is a numeric track-type constant rather than a name.
        for (group in tracks.groups) {
            Log.d("VIVID_SUB_DEBUG", "  group type=${group.type} length=${group.length} selected=${group.isSelected} supported=${group.isSupported}")
        }
    }
}
