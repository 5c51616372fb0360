package com.calrevel.app;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** Focus listener for category pill and channel card items. */
public final class AdapterFocusListener implements View.OnFocusChangeListener {

    /** Selects which handler receives the focus change. */
    public final int kind;

    public final RecyclerView.Adapter adapter;

    public final Object item;

    public AdapterFocusListener(RecyclerView.Adapter adapter, Object item, int kind) {
        this.kind = kind;
        this.adapter = adapter;
        this.item = item;
    }

    @Override // android.view.View.OnFocusChangeListener
    public final void onFocusChange(View view, boolean hasFocus) {
        switch (this.kind) {
            case 0:
                CategoryPillAdapter.addViewFocusListener$lambda$1((CategoryPillAdapter) this.adapter, (String) this.item, view, hasFocus);
                return;
            default:
                ChannelCardAdapter.addViewFocusListener$lambda$5((ChannelCardAdapter) this.adapter, (SwitchChannel) this.item, view, hasFocus);
                return;
        }
    }
}
