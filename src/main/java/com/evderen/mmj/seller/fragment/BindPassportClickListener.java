package com.evderen.mmj.seller.fragment;

import android.view.View;

import com.evderen.mmj.seller.model.MemberPassPortLoginResult;
import com.evderen.mmj.seller.net.ApiClient;
import com.evderen.mmj.seller.net.RequestParams;
import com.squareup.okhttp.Call;

final class BindPassportClickListener implements View.OnClickListener {
    final BindPhoneFragment fragment;

    BindPassportClickListener(BindPhoneFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        fragment.loadingView.show();
        fragment.loadingView.show();
        ApiClient apiClient = ApiClient.getInstance(fragment.context);
        int token = fragment.hashCode();
        String username = fragment.artNameEdit.getText().toString();
        String password = fragment.passwordEdit.getText().toString();
        String mobile = fragment.mobile;
        String sign = fragment.sign;
        Call call = apiClient.sendRequest(null, "/app/member/bindpassport", token, new RequestParams().put("username", username).put("passwd", password).put("mobile", mobile).put("sign", sign), MemberPassPortLoginResult.class, false, null);
        fragment.addRequest(call);
    }
}
