/*
 * Submits the SMS login: it posts the mobile number the fragment holds and the code typed into
 * phoneInput to "/app/member/smslogin", with the reply parsed as a MemberPassPortLoginResult.
 */
package com.evderen.mmj.seller.fragment;

import android.view.View;

import com.evderen.mmj.seller.model.MemberPassPortLoginResult;
import com.evderen.mmj.seller.net.ApiClient;
import com.evderen.mmj.seller.net.RequestParams;
import com.squareup.okhttp.Call;

final class PhoneLoginClickListener implements View.OnClickListener {
    final PhoneLoginFragment fragment;

    PhoneLoginClickListener(PhoneLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        Call call = ApiClient.getInstance(this.fragment.context).sendRequest(null, "/app/member/smslogin", this.fragment.hashCode(),
                new RequestParams().put("mobile", this.fragment.phoneNumber).put("smscode", this.fragment.phoneInput.getText().toString()),
                MemberPassPortLoginResult.class, false);
        // The call is tagged with the fragment's hashCode and passed to addRequest; its reply is
        // handled by the smslogin branches of PhoneLoginFragment.onSuccess and onFailure.
        this.fragment.addRequest(call);
    }
}
