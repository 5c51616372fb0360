// Stand-in for the IronSource LevelPlay SDK: only the members Vivid Player calls.
package com.ironsource.mediationsdk.adunit.adapter.utility;

/** Handed to LevelPlayInterstitialListener; the app reads nothing from it. */
public final class AdInfo {
}
