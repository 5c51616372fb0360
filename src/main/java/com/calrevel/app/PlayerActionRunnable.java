/*
 * Wraps one of six player tasks in a Runnable that holds the activity reference, so the task can
 * be posted or delayed, and the action code fixed at construction selects the task.
 */
package com.calrevel.app;

public final class PlayerActionRunnable implements Runnable {
    public final int action;
    public final PlayerActivity activity;

    public PlayerActionRunnable(PlayerActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Codes 0 to 4 map to PlayerActivity helpers, and any other code goes to
        // InitPlayerListener.reinitPlayerIfActive.
        switch (action) {
            case 0:
                PlayerActivity.onHideControlsTimeout(activity);
                break;
            case 1:
                PlayerActivity.hideChannelsOverlay(activity);
                break;
            case 2:
                PlayerActivity.refreshControlsState(activity);
                break;
            case 3:
                PlayerActivity.focusPlayPause(activity);
                break;
            case 4:
                PlayerActivity.runDelayedTask(activity);
                break;
            default:
                InitPlayerListener.reinitPlayerIfActive(activity);
                break;
        }
    }
}
