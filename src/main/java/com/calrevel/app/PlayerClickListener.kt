/*
 * Click listener for tabs in a player settings panel that passes each click, with all of its
 * captured state, to a static handler on one of two player activities. kind picks the handler: 0
 * goes to PlayerActivity and any other value to TvPlayerActivity. indexRef is a mutable holder
 * passed by reference, so a change the handler makes to it is seen by every later call that shares
 * the holder.
 */
package com.calrevel.app

import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.media3.exoplayer.ExoPlayer
import kotlin.jvm.internal.Ref

class PlayerClickListener(
    private val trackType: Int,
    private val colFocus: Int,
    private val colRed: Int,
    private val kind: Int,
    private val contentList: LinearLayout,
    private val activity: AppCompatActivity,
    private val player: ExoPlayer,
    private val items: ArrayList<*>,
    private val dpConverter: (Int) -> Int,
    private val indexRef: Ref.IntRef,
    private val colors: IntArray
) : View.OnClickListener {

    override fun onClick(v: View) {
        when (kind) {
            0 -> {
                // This cast throws ClassCastException when kind is 0 but activity is not a
                // PlayerActivity, so kind must match the activity passed in.
                val actv = activity as PlayerActivity
                PlayerActivity.onSettingsTabClick(
                    trackType,
                    indexRef,
                    items,
                    colors,
                    contentList,
                    player,
                    actv,
                    colFocus,
                    dpConverter,
                    colRed,
                    v
                )
            }
            else -> {
                // The same rule holds here: any nonzero kind needs a TvPlayerActivity.
                val tvActv = activity as TvPlayerActivity
                TvPlayerActivity.onTabClick(
                    trackType,
                    indexRef,
                    items,
                    colors,
                    contentList,
                    player,
                    tvActv,
                    colFocus,
                    dpConverter,
                    colRed,
                    v
                )
            }
        }
    }
}
