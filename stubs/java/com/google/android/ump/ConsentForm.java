// Stand-in for the Google User Messaging Platform (UMP) SDK: only the members Vivid Player calls.
package com.google.android.ump;

import android.app.Activity;

/** No form is ever required here, so nothing implements this. */
public interface ConsentForm {
    void show(Activity activity, OnConsentFormDismissedListener listener);

    interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError formError);
    }
}
