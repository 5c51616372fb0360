// Stand-in for the StartApp (Start.io) SDK: only the members Vivid Player calls.
package com.startapp.sdk.internal;

public interface u1 {
    boolean a(String str);
}
