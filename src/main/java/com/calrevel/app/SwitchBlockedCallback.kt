/*
 * Callback that sets the shared blocked flag and then shows the ad-block dialog over the TV
 * player.
 */
package com.calrevel.app

import kotlin.jvm.internal.Ref

class SwitchBlockedCallback(
    private val blocked: Ref.BooleanRef,
    private val activity: TvPlayerActivity
) : () -> Unit {
    override fun invoke() {
        blocked.element = true
        AdBlockDetector.showDialog(activity)
    }
}
