/*
 * Implements g7 for a BannerStandard and a fixed string, and the code chooses which of two static
 * BannerStandard methods to call.
 */
package com.startapp.sdk.ads.banner.bannerstandard;

import com.startapp.sdk.internal.g7;

public final class h_2 implements g7 {
    public final int b;
    public final BannerStandard c;
    public final String d;

    public h_2(BannerStandard bannerStandard, String str, int i) {
        this.b = i;
        this.c = bannerStandard;
        this.d = str;
    }

    @Override // com.startapp.sdk.internal.g7
    public final Object a(Object obj) {
        // The argument is cast to Boolean, so anything else throws; code 0 goes to b and any other
        // code goes to d.
        switch (this.b) {
            case 0:
                return BannerStandard.b(this.c, this.d, (Boolean) obj);
            default:
                return BannerStandard.d(this.c, this.d, (Boolean) obj);
        }
    }
}
