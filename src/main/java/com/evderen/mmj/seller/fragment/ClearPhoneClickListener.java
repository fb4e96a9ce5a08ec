/*
 * Empties the phone-login fragment's input on click; the ClearButtonVisibilityWatcher on that
 * input then hides the clear icon.
 */
package com.evderen.mmj.seller.fragment;

import android.view.View;

final class ClearPhoneClickListener implements View.OnClickListener {
    final PhoneLoginFragment fragment;

    ClearPhoneClickListener(PhoneLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.phoneInput.setText("");
    }
}
