// Stand-in for the StartApp (Start.io) SDK: only the members Vivid Player calls.
package com.startapp.sdk.adsbase;

import android.content.Context;

public final class StartAppSDK {
    /** The app id plays the part of the unit id: with a non-empty one, ads load. */
    static String appId;

    private StartAppSDK() {
    }

    public static void init(Context context, String id, boolean returnAdsEnabled) {
        appId = id;
    }
}
