package com.calrevel.app;

/**
 * Player task chosen by action. Values 0 to 4 have their own branches, and any other value calls
 * reinitPlayerIfActive, so an unexpected action falls through to that call.
 */
public final class PlayerActionRunnable implements Runnable {
    public final int action;
    public final PlayerActivity activity;

    public PlayerActionRunnable(PlayerActivity playerActivity, int i) {
        this.action = i;
        this.activity = playerActivity;
    }

    @Override
    public final void run() {
        int i = this.action;
        PlayerActivity playerActivity = this.activity;
        switch (i) {
            case 0:
                PlayerActivity.onHideControlsTimeout(playerActivity);
                break;
            case 1:
                PlayerActivity.hideChannelsOverlay(playerActivity);
                break;
            case 2:
                PlayerActivity.refreshControlsState(playerActivity);
                break;
            case 3:
                PlayerActivity.focusPlayPause(playerActivity);
                break;
            case 4:
                PlayerActivity.runDelayedTask(playerActivity);
                break;
            default:
                InitPlayerListener.reinitPlayerIfActive(playerActivity);
                break;
        }
    }
}
