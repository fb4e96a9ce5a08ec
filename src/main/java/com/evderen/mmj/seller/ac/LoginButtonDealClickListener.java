/*
 * Starts UserDealActivity from the phone-login screen, leaving that screen on the back stack
 * beneath the agreement page.
 */
package com.evderen.mmj.seller.ac;

import android.content.Intent;
import android.view.View;

import com.evderen.mmj.seller.activity.UserDealActivity;

/**
 * Opens the user agreement.
 */
final class LoginButtonDealClickListener implements View.OnClickListener {
    final NewLoginPhoneActivity activity;

    LoginButtonDealClickListener(NewLoginPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.startActivity(new Intent(activity, UserDealActivity.class));
    }
}
