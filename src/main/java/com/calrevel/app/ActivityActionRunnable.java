/*
 * Defers one of three actions behind a single Runnable, and the integer code fixed at construction
 * picks the branch when run is called.
 */
package com.calrevel.app;

import android.app.Activity;

import java.util.List;

public final class ActivityActionRunnable implements Runnable {
    public final int action;
    public final Object target;

    public ActivityActionRunnable(Object target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void run() {
        // Codes 0 and 1 cast target to List, and any other code casts it to Activity, so a
        // mismatched pair throws ClassCastException.
        switch (action) {
            case 0:
                PlayerActivity.focusFirstSettingsTab((List) target);
                break;
            case 1:
                TvPlayerActivity.focusFirstTab((List) target);
                break;
            default:
                SecurityManager.showPiratedDialogIfActive((Activity) target);
                break;
        }
    }
}
