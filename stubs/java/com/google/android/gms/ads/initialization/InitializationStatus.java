// Stand-in for the Google Mobile Ads SDK: only the members Vivid Player calls.
package com.google.android.gms.ads.initialization;

/** Handed to OnInitializationCompleteListener; the app reads nothing from it. */
public final class InitializationStatus {
}
