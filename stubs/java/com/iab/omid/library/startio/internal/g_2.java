// Stand-in for the Open Measurement (OMID) SDK bundled with StartApp: only the members Vivid Player calls.
package com.iab.omid.library.startio.internal;

import android.content.Context;

/** Holds no context here, so measurement never starts. */
public final class g_2 {
    private static final g_2 INSTANCE = new g_2();

    private g_2() {
    }

    public static g_2 b() {
        return INSTANCE;
    }

    public Context a() {
        return null;
    }
}
