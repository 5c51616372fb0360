package com.calrevel.app;

import android.view.View;
import android.widget.ProgressBar;

/** Runs VideoFragment work that updates the progress bar and view. */
public final class VideoProgressRunnable implements Runnable {

    public final ProgressBar progressBar;

    /** Selects which task runs; set by the constructor used. */
    public final int kind;

    public final VideoFragment fragment;

    public final View view;

    public VideoProgressRunnable(ProgressBar progressBar, VideoFragment fragment, View view) {
        this.kind = 1;
        this.progressBar = progressBar;
        this.fragment = fragment;
        this.view = view;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                VideoFragment.scanVideosInBackground$lambda$6(this.progressBar, this.fragment, this.view);
                return;
            default:
                VideoFragment.updateVideoList$lambda$7(this.progressBar, this.fragment, this.view);
                return;
        }
    }

    public VideoProgressRunnable(VideoFragment fragment, ProgressBar progressBar, View view) {
        this.kind = 0;
        this.fragment = fragment;
        this.progressBar = progressBar;
        this.view = view;
    }
}
