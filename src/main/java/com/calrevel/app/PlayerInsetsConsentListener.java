/*
 * One object serves two unrelated callbacks on the same Context: window inset changes for the
 * player screen and failures of a UMP consent info update.
 */
package com.calrevel.app;

import android.content.Context;
import android.view.View;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.FormError;

public final class PlayerInsetsConsentListener implements ConsentInformation.OnConsentInfoUpdateFailureListener, OnApplyWindowInsetsListener {
    public final Context context;

    public PlayerInsetsConsentListener(Context context) {
        this.context = context;
    }

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsetsCompat) {
        // Casts context to PlayerActivity, so this insets listener works only when the object was
        // built with a PlayerActivity, while the consent callback has no such need.
        return PlayerActivity.onApplyInsets((PlayerActivity) this.context, view, windowInsetsCompat);
    }

    @Override
    public final void onConsentInfoUpdateFailure(FormError formError) {
        AdMobManager.onConsentInfoUpdateFailed(this.context, formError);
    }
}
