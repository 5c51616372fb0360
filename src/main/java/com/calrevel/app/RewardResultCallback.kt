/*
 * Takes the outcome of a rewarded ad: on success it shows a long toast with AdFreeManager's reward
 * minutes, and in both cases it refreshes the reward button.
 */
package com.calrevel.app

import android.widget.Toast

internal class RewardResultCallback(
    private val activity: PlayerActivity,
) : (Boolean) -> Unit {
    override fun invoke(success: Boolean) {
        if (success) {
            Toast.makeText(
                activity,
                "\uD83C\uDF81 " + AdFreeManager.rewardMinutes() + " minutes without ads",
                Toast.LENGTH_LONG,
            ).show()
        }
        activity.refreshRewardButton()
    }
}
