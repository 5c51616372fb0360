package com.calrevel.app;

import android.view.View;

/** Click listener for TvPlayerActivity buttons. */
public final class TvPlayerClickListener implements View.OnClickListener {

    /** Selects which handler receives the click. */
    public final int kind;

    public final TvPlayerActivity activity;

    public TvPlayerClickListener(TvPlayerActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                TvPlayerActivity.onCreate$lambda$25(this.activity, view);
                return;
            case 1:
                TvPlayerActivity.onCreate$lambda$26(this.activity, view);
                return;
            case 2:
                TvPlayerActivity.onCreate$lambda$28(this.activity, view);
                return;
            case 3:
                TvPlayerActivity.onCreate$lambda$29(this.activity, view);
                return;
            case 4:
                TvPlayerActivity.onCreate$lambda$30(this.activity, view);
                return;
            case 5:
                TvPlayerActivity.onCreate$lambda$32(this.activity, view);
                return;
            case 6:
                TvPlayerActivity.onCreate$lambda$33(this.activity, view);
                return;
            case 7:
                TvPlayerActivity.onCreate$lambda$35(this.activity, view);
                return;
            case 8:
                TvPlayerActivity.onCreate$lambda$36(this.activity, view);
                return;
            case 9:
                TvPlayerActivity.onCreate$lambda$38(this.activity, view);
                return;
            case 10:
                TvPlayerActivity.onCreate$lambda$39(this.activity, view);
                return;
            case 11:
                TvPlayerActivity.onCreate$lambda$41(this.activity, view);
                return;
            case 12:
                TvPlayerActivity.onCreate$lambda$44(this.activity, view);
                return;
            case 13:
                TvPlayerActivity.onCreate$lambda$45(this.activity, view);
                return;
            default:
                TvPlayerActivity.onCreate$lambda$48(this.activity, view);
                return;
        }
    }
}
