/*
 * Clears the LoginPhoneFragment's phone field on click by setting its text to an empty string.
 */
package com.evderen.mmj.seller.fragment;

import android.view.View;

final class ClearTextClickListener implements View.OnClickListener {
    final LoginPhoneFragment fragment;

    ClearTextClickListener(LoginPhoneFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.phoneEdit.setText("");
    }
}
