package com.calrevel.app;

import android.view.View;

/** Focus listener for D-pad navigation in the audio and video lists. */
public final class DpadFocusListener implements View.OnFocusChangeListener {

    /** Selects which handler receives the focus change. */
    public final int kind;

    public DpadFocusListener(int kind) {
        this.kind = kind;
    }

    @Override // android.view.View.OnFocusChangeListener
    public final void onFocusChange(View view, boolean hasFocus) {
        switch (this.kind) {
            case 0:
                AudioFragment$setupRecyclerViewForDpad$1.onFocusChange$lambda$6(view, hasFocus);
                return;
            default:
                VideoFragment$setupRecyclerViewForDpad$1.onFocusChange$lambda$10(view, hasFocus);
                return;
        }
    }
}
