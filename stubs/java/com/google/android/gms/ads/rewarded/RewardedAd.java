// Stand-in for the Google Mobile Ads SDK: only the members Vivid Player calls.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenAdStandIn;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

public final class RewardedAd extends FullScreenAdStandIn {

    private RewardedAd() {
    }

    public static void load(Context context, String adUnitId, AdRequest request, RewardedAdLoadCallback callback) {
        answerLoad(adUnitId, () -> callback.onAdLoaded(new RewardedAd()), callback::onAdFailedToLoad);
    }

    /** Shown, the reward earned, then dismissed at once. */
    public void show(Activity activity, OnUserEarnedRewardListener listener) {
        // Always type reward, amount 1; the real SDK takes both from the ad unit's settings.
        showThenDismiss(() -> listener.onUserEarnedReward(new RewardItem("reward", 1)));
    }
}
