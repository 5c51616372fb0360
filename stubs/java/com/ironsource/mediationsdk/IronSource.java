// Stand-in for the IronSource LevelPlay SDK: only the members Vivid Player calls.
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InitializationListener;
import com.ironsource.mediationsdk.sdk.LevelPlayInterstitialListener;

/** The app key plays the part of the unit id: with a non-empty key, interstitials load. */
public final class IronSource {
    private static LevelPlayInterstitialListener interstitialListener;
    private static String appKey;
    private static boolean interstitialReady;

    private IronSource() {
    }

    public static void setLevelPlayInterstitialListener(LevelPlayInterstitialListener listener) {
        interstitialListener = listener;
    }

    /** Nothing to set up here: the listener hears of completion on the main thread. */
    public static void init(Context context, String key, InitializationListener listener, AD_UNIT... adUnits) {
        appKey = key;
        new Handler(Looper.getMainLooper()).post(listener::onInitializationComplete);
    }

    public static void loadInterstitial() {
        new Handler(Looper.getMainLooper()).post(() -> {
            LevelPlayInterstitialListener listener = interstitialListener;
            interstitialReady = appKey != null && !appKey.isEmpty();
            if (listener == null) {
                return;
            }
            if (interstitialReady) {
                listener.onAdReady(new AdInfo());
            } else {
                listener.onAdLoadFailed(new IronSourceError("Not initialized with an app key"));
            }
        });
    }

    /** A loaded interstitial opens and closes at once; it is used up either way. */
    public static void showInterstitial() {
        LevelPlayInterstitialListener listener = interstitialListener;
        boolean wasReady = interstitialReady;
        interstitialReady = false;
        if (listener == null) {
            return;
        }
        AdInfo adInfo = new AdInfo();
        if (wasReady) {
            listener.onAdOpened(adInfo);
            listener.onAdShowSucceeded(adInfo);
            listener.onAdClosed(adInfo);
        } else {
            listener.onAdShowFailed(new IronSourceError("No interstitial loaded"), adInfo);
        }
    }

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    public enum AD_UNIT {
        INTERSTITIAL
    }
}
