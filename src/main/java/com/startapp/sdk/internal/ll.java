/*
 * Adapts y6.a into a Kotlin Function2 by casting the two arguments to List and Map and passing
 * them after the captured y6.
 */
package com.startapp.sdk.internal;

import java.util.List;
import java.util.Map;

import kotlin.jvm.functions.Function2;

public final class ll implements Function2 {
    public final y6 b;

    public ll(y6 handler) {
        this.b = handler;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        return y6.a(this.b, (List) obj, (Map) obj2);
    }
}
