package com.calrevel.app;

/** Deferred side-effect helpers. */
public final class MainTaskRunnable implements Runnable {

    /** Selects which task runs. */
    public final int kind;

    public final MainActivity activity;

    public MainTaskRunnable(MainActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                MainActivity.initAds$lambda$18(this.activity);
                return;
            case 1:
                MainActivity.onCreate$lambda$10(this.activity);
                return;
            default:
                MainActivity.loadConsentForm$lambda$16(this.activity);
                return;
        }
    }
}
