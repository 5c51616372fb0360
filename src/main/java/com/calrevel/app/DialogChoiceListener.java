package com.calrevel.app;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.EditText;

import java.util.List;

/** Dialog button listener that holds two arguments and the handler selector. */
public final class DialogChoiceListener implements DialogInterface.OnClickListener {

    /** Selects which handler receives the click. */
    public final int kind;

    public final Object first;

    public final Object second;

    public DialogChoiceListener(Object first, Object second, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.kind) {
            case 0:
                PlayerActivity$onCreate$4.showExternalPlayerDialog$lambda$3$lambda$2((String) this.first, (PlayerActivity) this.second, dialogInterface, i);
                return;
            case 1:
                TvPlayerActivity$onCreate$3.showExternalPlayerDialog$lambda$3$lambda$2((String) this.first, (TvPlayerActivity) this.second, dialogInterface, i);
                return;
            case 2:
                MainActivity.showPermissionRequiredDialog$lambda$3((MainActivity) this.first, (List) this.second, dialogInterface, i);
                return;
            case 3:
                MainActivity.showUpdateDialog$lambda$10$lambda$9((String) this.first, (MainActivity) this.second, dialogInterface, i);
                return;
            case 4:
                MainActivity.showFirstRunLegalDialog$lambda$6$lambda$5((SharedPreferences) this.first, (MainActivity) this.second, dialogInterface, i);
                return;
            case 5:
                MediaFilesAdapter.showDeleteConfirmDialog$lambda$19((Context) this.first, (MediaFile) this.second, dialogInterface, i);
                return;
            default:
                MoreFragment.onInputDialogClick((EditText) this.first, (MoreFragment) this.second, dialogInterface, i);
                return;
        }
    }
}
