/*
 * Callback that marks channel switching as blocked through the shared flag and then shows the
 * ad-block dialog.
 */
package com.calrevel.app

import kotlin.jvm.internal.Ref

internal class SwitchChannelBlockAction(
    private val blocked: Ref.BooleanRef,
    private val activity: PlayerActivity
) : () -> Unit {

    override fun invoke() {
        blocked.element = true
        AdBlockDetector.showDialog(activity)
    }
}
