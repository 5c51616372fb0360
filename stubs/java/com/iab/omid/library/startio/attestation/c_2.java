// Stand-in for the Open Measurement (OMID) SDK bundled with StartApp: only the members Vivid Player calls.
package com.iab.omid.library.startio.attestation;

import android.content.Context;

/** Attestation never passes here, so WebViews keep their own clients. */
public final class c_2 {
    private c_2() {
    }

    public static c_2 a(Context context) {
        return new c_2();
    }

    public boolean b() {
        return false;
    }
}
