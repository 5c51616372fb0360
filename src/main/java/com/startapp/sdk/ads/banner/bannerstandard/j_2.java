/*
 * Lets a BannerStandard act as both f3 and u1: a() calls BannerStandard.a with it, and a(String)
 * returns the banner's onMraidClickEvent result.
 */
package com.startapp.sdk.ads.banner.bannerstandard;

import com.startapp.sdk.internal.f3;
import com.startapp.sdk.internal.u1;

public final class j_2 implements f3, u1 {
    public final BannerStandard a;

    public j_2(BannerStandard bannerStandard) {
        this.a = bannerStandard;
    }

    @Override
    public final void a() {
        BannerStandard.a(this.a);
    }

    @Override
    public final boolean a(String str) {
        return this.a.onMraidClickEvent(str);
    }
}
