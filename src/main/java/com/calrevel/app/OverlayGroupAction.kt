package com.calrevel.app

import kotlin.Unit
import kotlin.jvm.functions.Function0

/**
 * Each invocation loads and renders the group before starting ad initialization.
 */
internal class OverlayGroupAction(
    private val activity: PlayerActivity,
    private val group: String,
) : Function0<Unit> {
    override fun invoke(): Unit {
        activity.loadGroupAndRender(group)
        AdMobManager.initialize(activity)
    }
}
