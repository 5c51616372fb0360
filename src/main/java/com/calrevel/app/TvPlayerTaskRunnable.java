/*
 * Wraps deferred TvPlayerActivity work as a Runnable so it can be posted or scheduled for later.
 * Kind chooses which single static step runs, and each run performs that step once against the
 * stored activity.
 */
package com.calrevel.app;

/** Deferred side-effect helpers. */
public final class TvPlayerTaskRunnable implements Runnable {

    /** Selects which task runs. */
    public final int kind;

    public final TvPlayerActivity activity;

    public TvPlayerTaskRunnable(TvPlayerActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Each case calls one method and returns, so one posted runnable never triggers two steps.
        // A repeated step such as progress updates has to be posted again.
        switch (this.kind) {
            case 0:
                TvPlayerActivity.hideControlsIfIdle(this.activity);
                return;
            case 1:
                TvPlayerActivity.focusChannelList(this.activity);
                return;
            case 2:
                TvPlayerActivity.updateProgress(this.activity);
                return;
            case 3:
                TvPlayerActivity.focusControls(this.activity);
                return;
            case 4:
                TvPlayerActivity.focusCurrentChannel(this.activity);
                return;
            // Any kind outside 0 to 4 runs the reinit step, which by its name only rebuilds the
            // player while the activity is active.
            default:
                InitPlayerListener.reinitPlayerIfActive(this.activity);
                return;
        }
    }
}
