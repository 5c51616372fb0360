// Stand-in for the StartApp (Start.io) SDK: only the members Vivid Player calls.
package com.startapp.sdk.adsbase;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.startapp.sdk.ads.external.config.AdUnitConfig;
import com.startapp.sdk.adsbase.adlisteners.AdDisplayListener;
import com.startapp.sdk.adsbase.adlisteners.AdEventListener;
import com.startapp.sdk.adsbase.remoteconfig.MetaData;
import com.startapp.sdk.internal.f7;

public class StartAppAd extends Ad {
    private boolean loaded;

    public StartAppAd(Context context) {
    }

    /** Loads when StartAppSDK was initialised with a non-empty app id; the answer comes on the main thread. */
    public void loadAd(AdEventListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            String appId = StartAppSDK.appId;
            loaded = appId != null && !appId.isEmpty();
            if (loaded) {
                listener.onReceiveAd(this);
            } else {
                listener.onFailedToReceiveAd(this);
            }
        });
    }

    /** A loaded ad is displayed, then hidden at once; it is used up either way. */
    public void showAd(AdDisplayListener listener) {
        boolean wasLoaded = loaded;
        loaded = false;
        if (wasLoaded) {
            listener.adDisplayed(this);
            listener.adHidden(this);
        } else {
            listener.adNotDisplayed(this);
        }
    }

    /** Internal load continuation called by the first commit's StartApp pieces; does nothing here. */
    public static Object d(StartAppAd ad, AdEventListener listener, AdUnitConfig config, int adType,
            MetaData metaData, f7 result) {
        return null;
    }
}
