/*
 * Click handler that empties the phone-login screen's phone field by setting its text to the empty
 * string.
 */
package com.evderen.mmj.seller.ac;

import android.view.View;

/**
 * Clears the phone field.
 */
final class PhoneNumClearClickListener implements View.OnClickListener {
    final NewLoginPhoneActivity activity;

    PhoneNumClearClickListener(NewLoginPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.phoneEdit.setText("");
    }
}
