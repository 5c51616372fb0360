package com.calrevel.app;

import android.content.Context;
import android.view.View;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;

import java.util.List;

import kotlin.jvm.functions.Function1;

/** Deferred side-effect helpers. */
public final class MultiTaskRunnable implements Runnable {

    /** Selects which task runs. */
    public final int kind;

    public final Object first;

    public final Object second;

    public final Object third;

    public MultiTaskRunnable(int kind, Object first, Object second, Object third) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                ChannelRepository$loadCategories$1.deliverResult((Context) this.first, (List) this.second, (Function1) this.third);
                return;
            case 1:
                BrowseFragment.handleGoFolder$lambda$8((View) this.first, (List) this.second, (BrowseFragment) this.third);
                return;
            case 2:
                BrowseFragment.goFolder$lambda$6((String) this.first, (View) this.second, (BrowseFragment) this.third);
                return;
            default:
                MainActivity.requestConsentInfoUpdate$lambda$2((ConsentInformation) this.first, (MainActivity) this.second, (ConsentRequestParameters) this.third);
                return;
        }
    }
}
