// Stand-in for the StartApp (Start.io) SDK: only the members Vivid Player calls.
package com.startapp.sdk.ads.external.config;

public final class AdUnitConfig {
}
