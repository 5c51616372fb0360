package com.calrevel.app;

import android.content.Context;

/** Deferred side-effect helpers. */
public final class ContextTextRunnable implements Runnable {

    /** Selects which task runs. */
    public final int kind;

    public final Context context;

    public final String text;

    public ContextTextRunnable(Context context, String text, int kind) {
        this.kind = kind;
        this.context = context;
        this.text = text;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                AdMobManager$loadApplovinInterstitial$1$1.runWithContext(this.context, this.text);
                return;
            default:
                DeviceReporter.sendViolationReport$lambda$2(this.context, this.text);
                return;
        }
    }
}
