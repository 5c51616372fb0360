// Stand-in for the AppLovin MAX SDK: only the members Vivid Player calls.
package com.applovin.sdk;

/** Handed to SdkInitializationListener; the app reads nothing from it. */
public final class AppLovinSdkConfiguration {
    AppLovinSdkConfiguration() {
    }
}
