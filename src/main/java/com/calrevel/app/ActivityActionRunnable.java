package com.calrevel.app;

import android.app.Activity;

import java.util.List;

/**
 * The type of target depends on action: a List for 0 and 1, an Activity otherwise. A mismatch
 * throws ClassCastException when run.
 */
public final class ActivityActionRunnable implements Runnable {
    public final int action;
    public final Object target;

    public ActivityActionRunnable(Object obj, int i) {
        this.action = i;
        this.target = obj;
    }

    @Override
    public final void run() {
        int i = this.action;
        Object obj = this.target;
        switch (i) {
            case 0:
                PlayerActivity.focusFirstSettingsTab((List) obj);
                break;
            case 1:
                TvPlayerActivity.focusFirstTab((List) obj);
                break;
            default:
                SecurityManager.showPiratedDialogIfActive((Activity) obj);
                break;
        }
    }
}
