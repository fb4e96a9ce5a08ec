package com.evderen.mmj.seller.ac;

import android.view.View;

import com.evderen.mmj.seller.net.ApiClient;

/**
 * Requests a voice code for the number the SMS code was sent to.
 */
final class VoiceCodeClickListener implements View.OnClickListener {
    final NewLoginPhoneActivity activity;

    VoiceCodeClickListener(NewLoginPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.loadingView.show();
        activity.addRequest(ApiClient.getInstance(activity).sendSound(activity.hashCode(), activity.phoneNum));
    }
}
