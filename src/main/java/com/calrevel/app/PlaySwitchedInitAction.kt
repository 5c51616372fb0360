/*
 * Callback that starts the ad manager setup for the given player activity.
 */
package com.calrevel.app

internal class PlaySwitchedInitAction(
    private val activity: PlayerActivity
) : () -> Unit {

    override fun invoke() {
        AdMobManager.initialize(activity)
    }
}
