/*
 * Handles the result of connecting to the RongIMClient chat service after an SMS login. Success
 * clears the cached blocked flag and opens MainActivity. A blocked-user error sets the flag and
 * also opens MainActivity. Any other error, or a rejected token, posts a what-2 message with an
 * error text to the fragment's countdownHandler, which hides the loading view and shows a toast.
 */
package com.evderen.mmj.seller.fragment;

import android.content.Intent;
import android.os.Message;

import com.evderen.mmj.seller.R;
import com.evderen.mmj.seller.activity.MainActivity;
import com.evderen.mmj.seller.activity.NewLogin;
import com.evderen.mmj.seller.cache.LocalCacheStore;

import io.rong.imlib.RongIMClient;

final class PhoneLoginConnectCallback extends RongIMClient.ConnectCallback {
    final PhoneLoginFragment fragment;

    PhoneLoginConnectCallback(PhoneLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onError(RongIMClient.ErrorCode errorCode) {
        (new StringBuilder()).append("-----onError-----errorCode:").append(errorCode);
        // A blocked account is not stopped here: it still reaches MainActivity, only with the
        // block flag set to true.
        if (errorCode == RongIMClient.ErrorCode.RC_CONN_USER_BLOCKED) {
            LocalCacheStore.getInstance(this.fragment.context).setUserBlock(true);
            Intent intent = new Intent(this.fragment.context, MainActivity.class);
            this.fragment.startActivity(intent);
            ((NewLogin) this.fragment.getActivity()).finish();
        } else {
            // Sent through the handler, so the loader and toast changes run later in handleMessage
            // on the handler's thread.
            Message message = new Message();
            message.what = 2;
            message.obj = this.fragment.getString(R.string.login_rong_cloud_error);
            this.fragment.countdownHandler.sendMessage(message);
        }

    }

    @Override
    public final void onSuccess(String userId) {
        (new StringBuilder()).append("-----onSuccess-----").append(userId);
        LocalCacheStore.getInstance(this.fragment.context).setUserBlock(false);
        Intent intent = new Intent(this.fragment.context, MainActivity.class);
        this.fragment.startActivity(intent);
        ((NewLogin) this.fragment.getActivity()).finish();
    }

    @Override
    public final void onTokenIncorrect() {
        Message message = new Message();
        message.what = 2;
        message.obj = this.fragment.getString(R.string.login_rong_cloud_error);
        this.fragment.countdownHandler.sendMessage(message);
    }
}
