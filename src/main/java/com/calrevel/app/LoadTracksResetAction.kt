/*
 * Clears any manual track choice for one type and redraws the track list.
 */
package com.calrevel.app

import android.widget.LinearLayout
import androidx.media3.common.C
import androidx.media3.exoplayer.ExoPlayer

internal class LoadTracksResetAction(
    private val exo: ExoPlayer,
    private val trackType: Int,
    private val contentList: LinearLayout,
    private val activity: PlayerActivity,
    private val colRed: Int,
    private val dp: (Int) -> Int,
    private val colFocus: Int
) : () -> Unit {

    override fun invoke() {
        // Non-video types end up disabled while video only returns to automatic selection, so a
        // text reset turns subtitles off but a video reset keeps the picture playing.
        exo.trackSelectionParameters = exo.trackSelectionParameters.buildUpon()
            .clearOverridesOfType(trackType)
            .setTrackTypeDisabled(trackType, trackType != C.TRACK_TYPE_VIDEO)
            .build()

        showSettingsDialogLoadTracks(
            contentList, exo, activity,
            colRed, dp, colFocus, trackType
        )
    }
}
