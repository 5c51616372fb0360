/*
 * Focus listener for settings tabs in a player screen that passes each focus change, with its
 * captured state, to a static handler. The handler is on PlayerActivity when kind is 0 and on
 * TvPlayerActivity otherwise. indexRef is a mutable holder, so an index the handler stores there
 * is seen by later calls that share it.
 */
package com.calrevel.app

import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.media3.exoplayer.ExoPlayer
import kotlin.jvm.internal.Ref

class PlayerFocusListener(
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
) : View.OnFocusChangeListener {

    override fun onFocusChange(v: View, hasFocus: Boolean) {
        // kind must agree with the activity's real type, or the cast in the chosen branch throws
        // ClassCastException.
        when (kind) {
            0 -> {
                val actv = activity as PlayerActivity
                // The argument order differs from the click handler: colFocus comes third,
                // dpConverter follows colRed, and the view and hasFocus come last.
                PlayerActivity.onSettingsTabFocusChanged(
                    trackType,
                    indexRef,
                    colFocus,
                    items,
                    colors,
                    contentList,
                    player,
                    actv,
                    colRed,
                    dpConverter,
                    v,
                    hasFocus
                )
            }
            else -> {
                val actv = activity as TvPlayerActivity
                TvPlayerActivity.onTabFocusChanged(
                    trackType,
                    indexRef,
                    colFocus,
                    items,
                    colors,
                    contentList,
                    player,
                    actv,
                    colRed,
                    dpConverter,
                    v,
                    hasFocus
                )
            }
        }
    }
}
