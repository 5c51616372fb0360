/*
 * Routes a click on a player-screen view to one static handler on PlayerActivity, chosen by an
 * integer kind fixed when the listener is built. The activity given at construction is passed on
 * as the first argument together with the clicked view, so one listener class serves every
 * control. Kinds 0 to 13 each map to one handler, and any other value, negative included, falls to
 * onPlayerTap.
 */
package com.calrevel.app;

import android.view.View;

/** Click listener for PlayerActivity views. */
public final class PlayerControlClickListener implements View.OnClickListener {

    /** Selects which handler receives the click. */
    public final int kind;

    /**
     * The screen every handler acts on, held by this listener for as long as the listener is
     * referenced.
     */
    public final PlayerActivity activity;

    public PlayerControlClickListener(PlayerActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Each case returns at once, so exactly one handler runs per click. For example, kind 9
        // calls onSettingsClick and kind 42 reaches the default.
        switch (this.kind) {
            case 0:
                PlayerActivity.onBackClick(this.activity, view);
                return;
            case 1:
                PlayerActivity.onPlayPauseClick(this.activity, view);
                return;
            case 2:
                PlayerActivity.onRewindClick(this.activity, view);
                return;
            case 3:
                PlayerActivity.onForwardClick(this.activity, view);
                return;
            case 4:
                PlayerActivity.onResizeClick(this.activity, view);
                return;
            case 5:
                PlayerActivity.onVolumeClick(this.activity, view);
                return;
            case 6:
                PlayerActivity.onBrightnessClick(this.activity, view);
                return;
            case 7:
                PlayerActivity.onNightModeClick(this.activity, view);
                return;
            case 8:
                PlayerActivity.onPipClick(this.activity, view);
                return;
            case 9:
                PlayerActivity.onSettingsClick(this.activity, view);
                return;
            case 10:
                PlayerActivity.onCastClick(this.activity, view);
                return;
            case 11:
                PlayerActivity.onMoreChannelsClick(this.activity, view);
                return;
            case 12:
                PlayerActivity.onCloseChannelsClick(this.activity, view);
                return;
            case 13:
                PlayerActivity.onRewardClick(this.activity, view);
                return;
            default:
                PlayerActivity.onPlayerTap(this.activity, view);
                return;
        }
    }
}
