/*
 * Forwards a dialog's dismissal, together with the owning activity, to the player activity or the
 * TV player activity depending on the action code.
 */
package com.calrevel.app;

import android.content.DialogInterface;

import androidx.appcompat.app.AppCompatActivity;

public final class PlayerDismissListener implements DialogInterface.OnDismissListener {
    public final int action;
    public final AppCompatActivity activity;

    public PlayerDismissListener(AppCompatActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        // The stored AppCompatActivity is cast in each branch, so code 0 needs a PlayerActivity
        // and any other code needs a TvPlayerActivity.
        switch (action) {
            case 0:
                PlayerActivity.onRewardDialogDismissed((PlayerActivity) activity, dialogInterface);
                return;
            default:
                TvPlayerActivity.onRewardDialogDismissed((TvPlayerActivity) activity, dialogInterface);
                return;
        }
    }
}
