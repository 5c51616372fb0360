// Stand-in for the StartApp (Start.io) SDK: only the members Vivid Player calls.
package com.startapp.sdk.adsbase;

/** Handed to the ad listeners; the app reads nothing from it. */
public class Ad {
}
