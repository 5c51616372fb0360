/*
 * Routes a view click to one of three static handlers picked by the kind given at construction, so
 * one listener class serves PlayerActivity, TvPlayerActivity and BrowseFragment. Target carries
 * whatever object that handler needs.
 */
package com.calrevel.app;

import android.view.View;

import kotlin.jvm.functions.Function0;

/** Click listener that forwards to the player activities and BrowseFragment. */
public final class ActionClickListener implements View.OnClickListener {

    /** Selects which handler receives the click. */
    public final int kind;

    /**
     * Its type must match kind: a Function0 for kinds 0 and 1, a BrowseFragment for any other
     * kind. A mismatch passes construction and only fails with ClassCastException when the view is
     * clicked.
     */
    public final Object target;

    public ActionClickListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                PlayerActivity.runAction((Function0) this.target, view);
                return;
            case 1:
                TvPlayerActivity.runAction((Function0) this.target, view);
                return;
            default:
                // Any kind other than 0 or 1, negative values included, lands here.
                BrowseFragment.onViewClick(view, (BrowseFragment) this.target);
                return;
        }
    }
}
