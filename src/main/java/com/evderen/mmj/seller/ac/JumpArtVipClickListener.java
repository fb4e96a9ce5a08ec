/*
 * Starts NewLoginArtVipActivity from the phone-login screen on top of it, leaving the phone-login
 * screen in place.
 */
package com.evderen.mmj.seller.ac;

import android.content.Intent;
import android.view.View;

/**
 * Opens the art-account login.
 */
final class JumpArtVipClickListener implements View.OnClickListener {
    final NewLoginPhoneActivity activity;

    JumpArtVipClickListener(NewLoginPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.startActivity(new Intent(activity, NewLoginArtVipActivity.class));
    }
}
