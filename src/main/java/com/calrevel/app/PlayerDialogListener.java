/*
 * Turns a PlayerActivity dialog button press into one of three static calls picked by kind,
 * passing the activity, the dialog and the pressed button index unchanged.
 */
package com.calrevel.app;

import android.content.DialogInterface;

/** Dialog button listener for PlayerActivity dialogs. */
public final class PlayerDialogListener implements DialogInterface.OnClickListener {

    /** Selects which handler receives the click. */
    public final int kind;

    /**
     * Handed as the first argument to every handler, so a listener keeps its activity reachable
     * for as long as the dialog holds the listener.
     */
    public final PlayerActivity activity;

    public PlayerDialogListener(PlayerActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.kind) {
            case 0:
                PlayerActivity.openInExternalPlayer(this.activity, dialogInterface, i);
                return;
            case 1:
                PlayerActivity.watchRewardedAd(this.activity, dialogInterface, i);
                return;
            // Any kind other than 0 or 1 falls through to the shared finish handler, which
            // TvPlayerDialogListener also uses.
            default:
                InitPlayerListener.finishOnDialogOk(this.activity, dialogInterface, i);
                return;
        }
    }
}
