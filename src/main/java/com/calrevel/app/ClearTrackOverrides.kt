/*
 * Callback that drops any manual track choice for one track type on the player and then rebuilds
 * the track list for that type. Video falls back to automatic selection, while other types are
 * switched off.
 */
package com.calrevel.app

import android.widget.LinearLayout
import androidx.media3.common.C
import androidx.media3.exoplayer.ExoPlayer

class ClearTrackOverrides(
    private val exo: ExoPlayer,
    private val trackType: Int,
    private val contentList: LinearLayout,
    private val activity: TvPlayerActivity,
    private val colRed: Int,
    private val dp: (Int) -> Int,
    private val colFocus: Int
) : () -> Unit {

    override fun invoke() {
        val builder = exo.trackSelectionParameters.buildUpon()
            .clearOverridesOfType(trackType)
        // Video returns to automatic selection; other track types are switched off
        builder.setTrackTypeDisabled(trackType, trackType != C.TRACK_TYPE_VIDEO)
        exo.trackSelectionParameters = builder.build()
        // Runs after the new parameters are set, so the list is built from the updated selection.
        TvPlayerActivity.loadTracks(contentList, exo, activity, colRed, dp, colFocus, trackType)
    }
}
