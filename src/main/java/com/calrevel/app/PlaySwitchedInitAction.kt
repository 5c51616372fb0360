package com.calrevel.app

private class PlaySwitchedInitAction(
    private val activity: PlayerActivity
) : () -> Unit {

    /**
     * Calls AdMobManager.initialize with the activity on every invocation.
     */
    override fun invoke() {
        AdMobManager.initialize(activity)
    }
}
