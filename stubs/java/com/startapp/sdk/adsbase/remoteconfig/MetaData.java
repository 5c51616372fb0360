// Stand-in for the StartApp (Start.io) SDK: only the members Vivid Player calls.
package com.startapp.sdk.adsbase.remoteconfig;

public final class MetaData {
}
