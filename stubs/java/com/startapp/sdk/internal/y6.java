// Stand-in for the StartApp (Start.io) SDK: only the members Vivid Player calls.
package com.startapp.sdk.internal;

import java.util.List;
import java.util.Map;

public final class y6 {
    /** Handler behind ll; does nothing here. */
    public static Object a(y6 handler, List<?> list, Map<?, ?> map) {
        return null;
    }
}
