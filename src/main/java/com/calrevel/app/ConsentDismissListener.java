/*
 * Forwards a consent form dismissal and its FormError to one of two handlers, picked by the action
 * code given at construction.
 */
package com.calrevel.app;

import android.content.Context;

import com.google.android.ump.ConsentForm;
import com.google.android.ump.FormError;

public final class ConsentDismissListener implements ConsentForm.OnConsentFormDismissedListener {
    public final int action;
    public final Context context;

    public ConsentDismissListener(Context context, int action) {
        this.action = action;
        this.context = context;
    }

    @Override
    public final void onConsentFormDismissed(FormError formError) {
        // Only code 0 goes to AdMobManager, and any other code casts context to MainActivity, so
        // that path needs a MainActivity instance.
        switch (action) {
            case 0:
                AdMobManager.onConsentFormDismissed(context, formError);
                return;
            default:
                MainActivity.onConsentFormDismissed((MainActivity) context, formError);
                return;
        }
    }
}
