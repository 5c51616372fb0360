/*
 * Pins one track of a group as the player's selection for its track type, then rebuilds the track
 * list so the new choice shows.
 */
package com.calrevel.app

import android.widget.LinearLayout
import androidx.media3.common.TrackSelectionOverride
import androidx.media3.common.Tracks
import androidx.media3.exoplayer.ExoPlayer

internal class LoadTracksOverrideAction(
    private val exo: ExoPlayer,
    private val group: Tracks.Group,
    private val trackIndex: Int,
    private val trackType: Int,
    private val contentList: LinearLayout,
    private val activity: PlayerActivity,
    private val colRed: Int,
    private val dp: (Int) -> Int,
    private val colFocus: Int
) : () -> Unit {

    override fun invoke() {
        // Setting an override for this type replaces any earlier pick for it; re-enabling the type
        // undoes the disable that a reset applies to non-video types.
        exo.trackSelectionParameters = exo.trackSelectionParameters.buildUpon()
            .setOverrideForType(
                TrackSelectionOverride(group.mediaTrackGroup, trackIndex)
            )
            .setTrackTypeDisabled(trackType, false)
            .build()

        showSettingsDialogLoadTracks(
            contentList, exo, activity,
            colRed, dp, colFocus, trackType
        )
    }
}
