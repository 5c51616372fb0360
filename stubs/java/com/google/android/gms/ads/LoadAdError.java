// Stand-in for the Google Mobile Ads SDK: only the members Vivid Player calls.
package com.google.android.gms.ads;

public final class LoadAdError extends AdError {
    public LoadAdError(int code, String message) {
        super(code, message);
    }
}
