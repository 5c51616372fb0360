package com.calrevel.app;

import android.view.View;
import android.widget.ProgressBar;

/** Runs AudioFragment work that updates the progress bar and view. */
public final class ProgressFocusRunnable implements Runnable {

    public final ProgressBar progressBar;

    /** Selects which task runs; set by the constructor used. */
    public final int kind;

    public final AudioFragment fragment;

    public final View view;

    public ProgressFocusRunnable(ProgressBar progressBar, AudioFragment fragment, View view) {
        this.kind = 1;
        this.progressBar = progressBar;
        this.fragment = fragment;
        this.view = view;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                AudioFragment.scanAudioTask$lambda$6(this.progressBar, this.fragment, this.view);
                return;
            default:
                AudioFragment.showAudioResults$lambda$7(this.progressBar, this.fragment, this.view);
                return;
        }
    }

    public ProgressFocusRunnable(AudioFragment fragment, ProgressBar progressBar, View view) {
        this.kind = 0;
        this.fragment = fragment;
        this.progressBar = progressBar;
        this.view = view;
    }
}
