// Stand-in for the StartApp (Start.io) SDK: only the members Vivid Player calls.
package com.startapp.sdk.internal;

public interface g7 {
    Object a(Object obj);
}
