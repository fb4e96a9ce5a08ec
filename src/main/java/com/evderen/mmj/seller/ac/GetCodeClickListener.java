package com.evderen.mmj.seller.ac;

import android.view.View;

/**
 * Keeps the formatted number and requests an SMS code for it; other shapes send nothing.
 */
final class GetCodeClickListener implements View.OnClickListener {
    final NewLoginPhoneActivity activity;

    GetCodeClickListener(NewLoginPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.phoneNum = activity.getFormattedPhone();
        if (activity.phoneNum != null) {
            activity.sendSmsCode(activity.phoneNum);
        }
    }
}
