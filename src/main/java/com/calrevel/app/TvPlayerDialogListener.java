/*
 * Handles TvPlayerActivity dialog button presses by calling one of three static methods picked by
 * kind. Kinds 0 and 1 go to the activity and anything else goes to the finish handler shared with
 * PlayerDialogListener.
 */
package com.calrevel.app;

import android.content.DialogInterface;

/** Dialog button listener for TvPlayerActivity dialogs. */
public final class TvPlayerDialogListener implements DialogInterface.OnClickListener {

    /** Selects which handler receives the click. */
    public final int kind;

    /**
     * Given as the first argument to every handler together with the dialog and button index.
     */
    public final TvPlayerActivity activity;

    public TvPlayerDialogListener(TvPlayerActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.kind) {
            case 0:
                TvPlayerActivity.openInExternalPlayer(this.activity, dialogInterface, i);
                return;
            case 1:
                TvPlayerActivity.watchRewardedAd(this.activity, dialogInterface, i);
                return;
            // Reached for kind 2 and any other value besides 0 and 1, so an unexpected kind still
            // closes through the shared path.
            default:
                InitPlayerListener.finishOnDialogOk(this.activity, dialogInterface, i);
                return;
        }
    }
}
