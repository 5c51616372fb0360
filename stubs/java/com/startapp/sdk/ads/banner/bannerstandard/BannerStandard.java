// Stand-in for the StartApp (Start.io) SDK: only the members Vivid Player calls.
package com.startapp.sdk.ads.banner.bannerstandard;

import com.startapp.sdk.ads.external.config.AdUnitConfig;
import com.startapp.sdk.adsbase.remoteconfig.MetaData;
import com.startapp.sdk.internal.ba;
import com.startapp.sdk.internal.g7;

/** No banners are shown here: every member does nothing. */
public class BannerStandard {
    public void showBannerViewImpl() {
    }

    public void hideBannerViewImpl() {
    }

    public boolean onMraidClickEvent(String url) {
        return false;
    }

    static void a(BannerStandard banner) {
    }

    static Object b(BannerStandard banner, String str, Boolean value) {
        return null;
    }

    static Object c(BannerStandard banner, g7 callback, AdUnitConfig config, int adType, MetaData metaData,
            ba result) {
        return null;
    }

    static Object d(BannerStandard banner, String str, Boolean value) {
        return null;
    }
}
