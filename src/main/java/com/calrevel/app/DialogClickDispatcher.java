/*
 * Serves as the click listener for several dialogs, passing the Activity, the dialog and the
 * clicked button index to one of five static handlers chosen by the action code.
 */
package com.calrevel.app;

import android.app.Activity;
import android.content.DialogInterface;

public final class DialogClickDispatcher implements DialogInterface.OnClickListener {
    public final int action;
    public final Activity activity;

    public DialogClickDispatcher(Activity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // Codes 0 to 3 each pick a named handler, and any other value, including a negative one,
        // runs SecurityManager.onExitClicked, so an unexpected code reaches that handler rather
        // than being ignored.
        switch (action) {
            case 0:
                AdBlockDetector.recheckOnClick(activity, dialogInterface, i);
                break;
            case 1:
                AdBlockDetector.finishAffinityOnClick(activity, dialogInterface, i);
                break;
            case 2:
                DeviceReporter.closeBlockedApp(activity, dialogInterface, i);
                break;
            case 3:
                SecurityManager.onDownloadClicked(activity, dialogInterface, i);
                break;
            default:
                SecurityManager.onExitClicked(activity, dialogInterface, i);
                break;
        }
    }
}
