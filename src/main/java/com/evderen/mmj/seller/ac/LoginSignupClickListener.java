package com.evderen.mmj.seller.ac;

import android.view.View;

import com.evderen.mmj.seller.model.MemberPassPortLoginResult;
import com.evderen.mmj.seller.net.ApiClient;
import com.evderen.mmj.seller.net.RequestParams;

/**
 * Logs in or signs up with the number the code was sent to and the typed code.
 */
final class LoginSignupClickListener implements View.OnClickListener {
    final NewLoginPhoneActivity activity;

    LoginSignupClickListener(NewLoginPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.loadingView.show();
        activity.addRequest(ApiClient.getInstance(activity).sendRequest(null, "/app/member/smslogin", activity.hashCode(),
                new RequestParams().put("mobile", activity.phoneNum).put("smscode", activity.getAuthCode()),
                MemberPassPortLoginResult.class, false));
    }
}
