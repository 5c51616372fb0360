package com.calrevel.app;

import android.content.DialogInterface;

/** Dialog button listener for MainActivity dialogs. */
public final class MainDialogListener implements DialogInterface.OnClickListener {

    /** Selects which handler receives the click. */
    public final int kind;

    public final MainActivity activity;

    public MainDialogListener(MainActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.kind) {
            case 0:
                MainActivity.showPermissionRequiredDialog$lambda$6(this.activity, dialogInterface, i);
                return;
            default:
                MainActivity.showLegalDisclaimerDialog$lambda$2(this.activity, dialogInterface, i);
                return;
        }
    }
}
