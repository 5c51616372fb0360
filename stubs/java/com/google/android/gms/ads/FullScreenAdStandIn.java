// Stand-in for the Google Mobile Ads SDK: what its full-screen ads (interstitial, rewarded, app
// open) share in this stand-in.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

import java.util.function.Consumer;

public abstract class FullScreenAdStandIn {
    private FullScreenContentCallback fullScreenContentCallback;

    /** A non-empty unit id loads; an empty one fails. Either answer comes on the main thread. */
    protected static void answerLoad(String adUnitId, Runnable onLoaded, Consumer<LoadAdError> onFailed) {
        Handler main = new Handler(Looper.getMainLooper());
        if (adUnitId == null || adUnitId.isEmpty()) {
            main.post(() -> onFailed.accept(new LoadAdError(1, "Empty ad unit id")));
        } else {
            // Unlike the real SDK, no request is made; the result rests only on whether the unit
            // id is empty.
            main.post(onLoaded);
        }
    }

    public FullScreenContentCallback getFullScreenContentCallback() {
        return fullScreenContentCallback;
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.fullScreenContentCallback = callback;
    }

    /** Shown, then [whileShown] (a reward), then dismissed at once. */
    protected void showThenDismiss(Runnable whileShown) {
        FullScreenContentCallback callback = fullScreenContentCallback;
        if (callback != null) callback.onAdShowedFullScreenContent();
        whileShown.run();
        if (callback != null) callback.onAdDismissedFullScreenContent();
    }
}
