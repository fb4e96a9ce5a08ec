/*
 * Resends the SMS code to the number the fragment already holds; requestSmsCode shows the loader,
 * and a successful reply restarts the countdown.
 */
package com.evderen.mmj.seller.fragment;

import android.view.View;

final class ResendSmsClickListener implements View.OnClickListener {
    final PhoneLoginFragment fragment;

    ResendSmsClickListener(PhoneLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        String mobile = this.fragment.phoneNumber;
        this.fragment.requestSmsCode(mobile);
    }
}
