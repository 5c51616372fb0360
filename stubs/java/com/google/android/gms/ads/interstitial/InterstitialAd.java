// Stand-in for the Google Mobile Ads SDK: only the members Vivid Player calls.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenAdStandIn;
import com.google.android.gms.ads.LoadAdError;

public final class InterstitialAd extends FullScreenAdStandIn {

    private InterstitialAd() {
    }

    public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback callback) {
        answerLoad(adUnitId, () -> callback.onAdLoaded(new InterstitialAd()), callback::onAdFailedToLoad);
    }

    /** Shown, then dismissed at once. */
    public void show(Activity activity) {
        showThenDismiss(() -> { });
    }
}
