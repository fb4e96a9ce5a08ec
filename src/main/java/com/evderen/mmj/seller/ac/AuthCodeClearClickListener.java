/*
 * Click handler that empties the phone-login screen's code field when its clear icon, or whatever
 * view it is set on, is tapped.
 */
package com.evderen.mmj.seller.ac;

import android.view.View;

/**
 * Clears the code field.
 */
final class AuthCodeClearClickListener implements View.OnClickListener {
    final NewLoginPhoneActivity activity;

    AuthCodeClearClickListener(NewLoginPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.authCodeEdit.setText("");
    }
}
