/*
 * Defers an interstitial load on the stored Context, and the action code picks which ad network's
 * loader runs.
 */
package com.calrevel.app;

import android.content.Context;

public final class AdLoadRunnable implements Runnable {
    public final int action;
    public final Context context;

    public AdLoadRunnable(Context context, int action) {
        this.action = action;
        this.context = context;
    }

    @Override
    public final void run() {
        // Codes 0 and 1 call the same AdMob loader, and every other code, such as 2, takes the
        // StartApp loader instead.
        switch (this.action) {
            case 0:
                AdMobManager.loadAdMobInterstitial(this.context);
                break;
            case 1:
                AdMobManager.loadAdMobInterstitial(this.context);
                break;
            default:
                AdMobManager.loadStartAppInterstitial(this.context);
                break;
        }
    }
}
