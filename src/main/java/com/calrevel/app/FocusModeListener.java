/*
 * Forwards a view's focus gain or loss to one of two static row-highlighting handlers picked by
 * kind, passing along the stored value with the view and focus flag.
 */
package com.calrevel.app;

import android.view.View;

/** Focus listener for the player and TV player option lists. */
public final class FocusModeListener implements View.OnFocusChangeListener {

    /** Selects which handler receives the focus change. */
    public final int kind;

    /**
     * Passed through unchanged as the first argument of whichever handler kind selects.
     */
    public final int value;

    public FocusModeListener(int value, int kind) {
        this.kind = kind;
        this.value = value;
    }

    @Override // android.view.View.OnFocusChangeListener
    public final void onFocusChange(View view, boolean hasFocus) {
        switch (this.kind) {
            case 0:
                PlayerActivity.highlightRowOnFocus(this.value, view, hasFocus);
                return;
            // Every kind except 0, including out-of-range values, goes to the TV player handler.
            default:
                TvPlayerActivity.highlightTrackRow(this.value, view, hasFocus);
                return;
        }
    }
}
