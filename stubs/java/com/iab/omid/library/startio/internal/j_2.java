// Stand-in for the Open Measurement (OMID) SDK bundled with StartApp: only the members Vivid Player calls.
package com.iab.omid.library.startio.internal;

import android.net.Uri;

public final class j_2 {
    private j_2() {
    }

    /** Native OMID commands are dropped here. */
    public static void b(Uri uri) {
    }
}
