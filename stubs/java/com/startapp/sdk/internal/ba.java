// Stand-in for the StartApp (Start.io) SDK: only the members Vivid Player calls.
package com.startapp.sdk.internal;

public final class ba {
}
