/*
 * Dispatches clicks on TvPlayerActivity's controls to one static handler per button. Each instance
 * is built with the activity and a fixed kind from 0 to 13 naming the button, and every handler
 * receives the activity and the clicked view.
 */
package com.calrevel.app;

import android.view.View;

/** Click listener for TvPlayerActivity buttons. */
public final class TvPlayerClickListener implements View.OnClickListener {

    /** Selects which handler receives the click. */
    public final int kind;

    /**
     * Passed to every handler, so the listener holds a reference to the activity while the view
     * keeps it attached.
     */
    public final TvPlayerActivity activity;

    public TvPlayerClickListener(TvPlayerActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Each kind maps to exactly one handler with a return right after it, so there is no
        // fall-through. Adding a button means giving it a new case before default.
        switch (this.kind) {
            case 0:
                TvPlayerActivity.onBackClick(this.activity, view);
                return;
            case 1:
                TvPlayerActivity.onPlayPauseClick(this.activity, view);
                return;
            case 2:
                TvPlayerActivity.onRewindClick(this.activity, view);
                return;
            case 3:
                TvPlayerActivity.onForwardClick(this.activity, view);
                return;
            case 4:
                TvPlayerActivity.onResizeClick(this.activity, view);
                return;
            case 5:
                TvPlayerActivity.onVolumeClick(this.activity, view);
                return;
            case 6:
                TvPlayerActivity.onBrightnessClick(this.activity, view);
                return;
            case 7:
                TvPlayerActivity.onNightModeClick(this.activity, view);
                return;
            case 8:
                TvPlayerActivity.onPipClick(this.activity, view);
                return;
            case 9:
                TvPlayerActivity.onSettingsClick(this.activity, view);
                return;
            case 10:
                TvPlayerActivity.onCastClick(this.activity, view);
                return;
            case 11:
                TvPlayerActivity.onMoreChannelsClick(this.activity, view);
                return;
            case 12:
                TvPlayerActivity.onCloseChannelsClick(this.activity, view);
                return;
            case 13:
                TvPlayerActivity.onRewardClick(this.activity, view);
                return;
            // Kind 14, or any value not matched above, treats the click as a tap on the player
            // itself.
            default:
                TvPlayerActivity.onPlayerTap(this.activity, view);
                return;
        }
    }
}
