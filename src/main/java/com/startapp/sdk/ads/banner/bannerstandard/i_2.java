package com.startapp.sdk.ads.banner.bannerstandard;

import com.startapp.sdk.ads.external.config.AdUnitConfig;
import com.startapp.sdk.adsbase.StartAppAd;
import com.startapp.sdk.adsbase.adlisteners.AdEventListener;
import com.startapp.sdk.adsbase.remoteconfig.MetaData;
import com.startapp.sdk.internal.ba;
import com.startapp.sdk.internal.f7;
import com.startapp.sdk.internal.g7;

import kotlin.jvm.functions.Function1;

/**
 * Adapts a six-argument static call to the one-argument Kotlin Function1 form by capturing five
 * values at construction and passing the invoke argument last, and the code b picks which call
 * runs.
 */
public final class i_2 implements Function1 {
    public final int b;
    public final Object g;
    public final Object h;
    public final AdUnitConfig c;
    public final int d;
    public final MetaData f;

    /**
     * The branch code comes last as i2, while i is a separate captured int that is passed through
     * unchanged as d.
     */
    public i_2(Object obj, Object obj2, AdUnitConfig adUnitConfig, int i, MetaData metaData, int i2) {
        this.b = i2;
        this.g = obj;
        this.h = obj2;
        this.c = adUnitConfig;
        this.d = i;
        this.f = metaData;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        // Code 0 casts g, h and the argument to BannerStandard, g7 and ba, and any other code
        // casts them to StartAppAd, AdEventListener and f7, so the captured objects must match the
        // code.
        switch (this.b) {
            case 0:
                return BannerStandard.c(
                        (BannerStandard) this.g,
                        (g7) this.h,
                        this.c,
                        this.d,
                        this.f,
                        (ba) obj
                );
            default:
                return StartAppAd.d(
                        (StartAppAd) this.g,
                        (AdEventListener) this.h,
                        this.c,
                        this.d,
                        this.f,
                        (f7) obj
                );
        }
    }
}
