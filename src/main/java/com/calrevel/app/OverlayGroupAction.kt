/*
 * Used as a plain function value, it loads and renders its group in the activity, then initializes
 * AdMobManager with it.
 */
package com.calrevel.app

internal class OverlayGroupAction(
    private val activity: PlayerActivity,
    private val group: String,
) : () -> Unit {
    override fun invoke() {
        activity.loadGroupAndRender(group)
        AdMobManager.initialize(activity)
    }
}
