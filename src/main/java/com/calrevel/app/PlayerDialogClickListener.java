/*
 * A shared dialog click listener that holds no activity, only an action code that chooses between
 * two static handlers.
 */
package com.calrevel.app;

import android.content.DialogInterface;

public final class PlayerDialogClickListener implements DialogInterface.OnClickListener {
    public final int action;

    public PlayerDialogClickListener(int action) {
        this.action = action;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // Code 0 goes to PlayerActivity, and every other code goes to TvPlayerActivity.
        switch (this.action) {
            case 0:
                PlayerActivity.onDialogNegativeClick(dialogInterface, i);
                return;
            default:
                TvPlayerActivity.dismissDialog(dialogInterface, i);
                return;
        }
    }
}
