package com.calrevel.app;

import android.content.DialogInterface;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Action 0 requires a PlayerActivity and any other value a TvPlayerActivity; the wrong activity
 * throws ClassCastException when the dialog is dismissed.
 */
public final class PlayerDismissListener implements DialogInterface.OnDismissListener {
    public final int action;
    public final AppCompatActivity activity;

    public PlayerDismissListener(AppCompatActivity appCompatActivity, int i) {
        this.action = i;
        this.activity = appCompatActivity;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        int i = this.action;
        AppCompatActivity appCompatActivity = this.activity;
        switch (i) {
            case 0:
                PlayerActivity.onRewardDialogDismissed((PlayerActivity) appCompatActivity, dialogInterface);
                return;
            default:
                TvPlayerActivity.onRewardDialogDismissed((TvPlayerActivity) appCompatActivity, dialogInterface);
                return;
        }
    }
}
