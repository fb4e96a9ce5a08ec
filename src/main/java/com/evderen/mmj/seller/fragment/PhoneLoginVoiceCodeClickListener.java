/*
 * Shows the loader and requests a code through ApiClient.sendSound for the fragment's stored
 * number; the fragment's sendsound branches hide the loader again.
 */
package com.evderen.mmj.seller.fragment;

import android.view.View;

import com.evderen.mmj.seller.net.ApiClient;
import com.squareup.okhttp.Call;

final class PhoneLoginVoiceCodeClickListener implements View.OnClickListener {
    final PhoneLoginFragment fragment;

    PhoneLoginVoiceCodeClickListener(PhoneLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.loadingView.show();
        Call call = ApiClient.getInstance(this.fragment.context).sendSound(this.fragment.hashCode(), this.fragment.phoneNumber);
        this.fragment.addRequest(call);
    }
}
