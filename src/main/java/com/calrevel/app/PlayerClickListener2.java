package com.calrevel.app;

import android.view.View;

/** Click listener for PlayerActivity views. */
public final class PlayerClickListener2 implements View.OnClickListener {

    /** Selects which handler receives the click. */
    public final int kind;

    public final PlayerActivity activity;

    public PlayerClickListener2(PlayerActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                PlayerActivity.onCreate$lambda$46(this.activity, view);
                return;
            case 1:
                PlayerActivity.onCreate$lambda$47(this.activity, view);
                return;
            case 2:
                PlayerActivity.onCreate$lambda$48(this.activity, view);
                return;
            case 3:
                PlayerActivity.onCreate$lambda$49(this.activity, view);
                return;
            case 4:
                PlayerActivity.onCreate$lambda$50(this.activity, view);
                return;
            case 5:
                PlayerActivity.onCreate$lambda$51(this.activity, view);
                return;
            case 6:
                PlayerActivity.onCreate$lambda$52(this.activity, view);
                return;
            case 7:
                PlayerActivity.onCreate$lambda$55(this.activity, view);
                return;
            case 8:
                PlayerActivity.onCreate$lambda$56(this.activity, view);
                return;
            case 9:
                PlayerActivity.onCreate$lambda$58(this.activity, view);
                return;
            case 10:
                PlayerActivity.onCreate$lambda$59(this.activity, view);
                return;
            case 11:
                PlayerActivity.onCreate$lambda$61(this.activity, view);
                return;
            case 12:
                PlayerActivity.onCreate$lambda$62(this.activity, view);
                return;
            case 13:
                PlayerActivity.onCreate$lambda$64(this.activity, view);
                return;
            default:
                PlayerActivity.onCreate$lambda$65(this.activity, view);
                return;
        }
    }
}
