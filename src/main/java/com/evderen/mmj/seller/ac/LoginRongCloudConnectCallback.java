/*
 * Receives the RongIMClient connection result after the phone login. That result decides whether
 * the user moves on to MainActivity or stays on the login screen.
 */
package com.evderen.mmj.seller.ac;

import android.content.Intent;

import com.evderen.mmj.seller.R;
import com.evderen.mmj.seller.activity.MainActivity;
import com.evderen.mmj.seller.cache.LocalCacheStore;
import com.evderen.mmj.seller.util.ToastUtil;

import io.rong.imlib.RongIMClient;

/**
 * 融云连接回调: success, or a blocked user, opens main and finishes; other errors hide the loading
 * view and toast.
 */
final class LoginRongCloudConnectCallback extends RongIMClient.ConnectCallback {
    final NewLoginPhoneActivity activity;

    LoginRongCloudConnectCallback(NewLoginPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(String userId) {
        toMain(false);
    }

    @Override
    public final void onError(RongIMClient.ErrorCode errorCode) {
        // A blocked account still counts as connected for navigation. The block is recorded in
        // LocalCacheStore instead of stopping the user here.
        if (errorCode == RongIMClient.ErrorCode.RC_CONN_USER_BLOCKED) {
            toMain(true);
        } else {
            // The user stays on the login screen, so the loading view must be hidden here or it
            // would stay up.
            activity.loadingView.hide();
            ToastUtil.showColoredToast(activity, activity.getString(R.string.login_rongcloud_server_conn_fail), 2);
        }
    }

    @Override
    public final void onTokenIncorrect() {
        activity.loadingView.hide();
        ToastUtil.showColoredToast(activity, activity.getString(R.string.login_rong_cloud_error), 2);
    }

    /**
     * Shared by success and the blocked case. The flag is written before MainActivity starts, and
     * the loading view is hidden before the screen is finished.
     */
    private void toMain(boolean blocked) {
        // Success writes false, so a block flag left from an earlier connection is cleared.
        LocalCacheStore.getInstance(activity).setUserBlock(blocked);
        activity.loadingView.hide();
        activity.startActivity(new Intent(activity, MainActivity.class));
        // Finishing removes the login screen, so going back from MainActivity does not return to
        // it.
        activity.finish();
    }
}
