/*
 * Runs a show or hide of the banner's view as a Runnable: code 0 calls showBannerViewImpl and any
 * other code calls hideBannerViewImpl.
 */
package com.startapp.sdk.ads.banner.bannerstandard;

public final class g_2 implements Runnable {
    public final int b;

    public final BannerStandard c;

    public g_2(BannerStandard bannerStandard, int i) {
        this.b = i;
        this.c = bannerStandard;
    }

    @Override
    public final void run() {
        int i = this.b;
        BannerStandard bannerStandard = this.c;
        switch (i) {
            case 0:
                bannerStandard.showBannerViewImpl();
                return;
            default:
                bannerStandard.hideBannerViewImpl();
                return;
        }
    }
}
