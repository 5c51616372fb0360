// Stand-in for the AppLovin MAX SDK: only the members Vivid Player calls.
package com.applovin.mediation.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;

public final class MaxInterstitialAd {
    private final String adUnitId;
    private final MaxAd ad = new MaxAd() {
    };
    private MaxAdListener listener;
    private boolean ready;

    public MaxInterstitialAd(String adUnitId, Context context) {
        this.adUnitId = adUnitId;
    }

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }

    /** A non-empty unit id loads; an empty one fails. Either answer comes on the main thread. */
    public void loadAd() {
        // Unlike the real SDK, nothing is fetched over a network; the answer depends only on the
        // unit id.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adUnitId == null || adUnitId.isEmpty()) {
                ready = false;
                if (listener != null) {
                    listener.onAdLoadFailed(adUnitId, new MaxError("Empty ad unit id"));
                }
            } else {
                ready = true;
                if (listener != null) {
                    listener.onAdLoaded(ad);
                }
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    /** A loaded ad is displayed, then hidden at once; it is used up either way. */
    public void showAd() {
        boolean wasReady = ready;
        ready = false;
        if (listener == null) {
            return;
        }
        if (wasReady) {
            listener.onAdDisplayed(ad);
            listener.onAdHidden(ad);
        } else {
            listener.onAdDisplayFailed(ad, new MaxError("Ad not ready"));
        }
    }
}
