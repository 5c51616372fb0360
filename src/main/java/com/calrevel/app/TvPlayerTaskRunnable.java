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
        switch (this.kind) {
            case 0:
                TvPlayerActivity.hideControlsRunnable$lambda$3(this.activity);
                return;
            case 1:
                TvPlayerActivity.showChannelList$lambda$27(this.activity);
                return;
            case 2:
                TvPlayerActivity.updateUI$lambda$14(this.activity);
                return;
            case 3:
                TvPlayerActivity.showControls$lambda$51(this.activity);
                return;
            case 4:
                TvPlayerActivity.refreshChannelList$lambda$31(this.activity);
                return;
            default:
                TvPlayerActivity$initPlayer$1$1.runDeferred(this.activity);
                return;
        }
    }
}
