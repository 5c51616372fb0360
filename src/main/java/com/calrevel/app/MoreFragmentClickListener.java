package com.calrevel.app;

import android.view.View;

/** Click listener for MoreFragment views. */
public final class MoreFragmentClickListener implements View.OnClickListener {

    /** Selects which handler receives the click. */
    public final int kind;

    public final MoreFragment fragment;

    public MoreFragmentClickListener(MoreFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                MoreFragment.setupUI$lambda$1(this.fragment, view);
                return;
            case 1:
                MoreFragment.setupUI$lambda$10(this.fragment, view);
                return;
            case 2:
                MoreFragment.setupUI$lambda$11(this.fragment, view);
                return;
            case 3:
                MoreFragment.setupUI$lambda$3(this.fragment, view);
                return;
            case 4:
                MoreFragment.setupUI$lambda$5(this.fragment, view);
                return;
            default:
                MoreFragment.setupUI$lambda$9(this.fragment, view);
                return;
        }
    }
}
