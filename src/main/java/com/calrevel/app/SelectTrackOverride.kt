/*
 * Callback that pins the player to one track of a group and then rebuilds the track list for that
 * type. setOverrideForType replaces any earlier override for the same type, so only the most
 * recent pick stays in force.
 */
package com.calrevel.app

import android.widget.LinearLayout
import androidx.media3.common.TrackSelectionOverride
import androidx.media3.common.Tracks
import androidx.media3.exoplayer.ExoPlayer

class SelectTrackOverride(
    private val exo: ExoPlayer,
    private val group: Tracks.Group,
    private val index: Int,
    private val trackType: Int,
    private val contentList: LinearLayout,
    private val activity: TvPlayerActivity,
    private val colRed: Int,
    private val dp: (Int) -> Int,
    private val colFocus: Int
) : () -> Unit {

    override fun invoke() {
        val builder = exo.trackSelectionParameters.buildUpon()
            .setOverrideForType(
                TrackSelectionOverride(group.mediaTrackGroup, index)
            )
        // Turns the type back on, since clearing overrides may have disabled it; a disabled type
        // is not selected even when it has an override.
        builder.setTrackTypeDisabled(trackType, false)
        exo.trackSelectionParameters = builder.build()
        TvPlayerActivity.loadTracks(contentList, exo, activity, colRed, dp, colFocus, trackType)
    }
}
