// Stand-in for the AppLovin MAX SDK: only the members Vivid Player calls.
package com.applovin.mediation;

/** Handed to MaxAdListener; the app reads nothing from it. */
public interface MaxAd {
}
