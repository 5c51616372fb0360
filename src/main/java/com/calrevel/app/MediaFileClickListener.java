package com.calrevel.app;

import android.view.View;

/** RecyclerView item click listener for media files. */
public final class MediaFileClickListener implements View.OnClickListener {

    /** Selects which handler receives the click. */
    public final int kind;

    public final MediaFilesAdapter adapter;

    public final MediaFile mediaFile;

    public MediaFileClickListener(MediaFilesAdapter adapter, MediaFile mediaFile, int kind) {
        this.kind = kind;
        this.adapter = adapter;
        this.mediaFile = mediaFile;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                MediaFilesAdapter.onBindViewHolder$lambda$4(this.adapter, this.mediaFile, view);
                return;
            default:
                MediaFilesAdapter.onBindViewHolder$lambda$8(this.adapter, this.mediaFile, view);
                return;
        }
    }
}
