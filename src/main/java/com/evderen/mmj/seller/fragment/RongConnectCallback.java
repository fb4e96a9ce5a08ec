package com.evderen.mmj.seller.fragment;

import android.os.Message;

import com.evderen.mmj.seller.R;
import com.evderen.mmj.seller.cache.LocalCacheStore;

import io.rong.imlib.RongIMClient;

final class RongConnectCallback extends RongIMClient.ConnectCallback {
    final BindPhoneFragment fragment;

    RongConnectCallback(BindPhoneFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public final void onSuccess(String s) {
        LocalCacheStore.getInstance(fragment.context).setUserBlock(false);
        BindPhoneFragment.onRongConnectFinished(fragment);
    }

    @Override
    public final void onError(RongIMClient.ErrorCode errorCode) {
        if (errorCode == RongIMClient.ErrorCode.RC_CONN_USER_BLOCKED) {

            LocalCacheStore.getInstance(fragment.context).setUserBlock(true);
            BindPhoneFragment.onRongConnectFinished(fragment);
        } else {
            Message message = new Message();
            message.what = 1;
            message.obj = fragment.getString(R.string.login_rong_cloud_error);
            fragment.handler.sendMessage(message);
        }
    }

    @Override
    public final void onTokenIncorrect() {
        Message message = new Message();
        message.what = 1;
        message.obj = fragment.getString(R.string.login_rong_cloud_error);
        fragment.handler.sendMessage(message);
    }
}
