/*
 * Receives the RongIMClient connection result for the registration screen. Navigation onward is
 * delegated to the activity's toMainAndFinish.
 */
package com.evderen.mmj.seller.ac;

import com.evderen.mmj.seller.R;
import com.evderen.mmj.seller.cache.LocalCacheStore;
import com.evderen.mmj.seller.util.ToastUtil;

import io.rong.imlib.RongIMClient;

/**
 * 融云连接回调: success, or a blocked user, opens main; other errors hide the loading view and toast.
 */
final class RongCloudConnectCallback extends RongIMClient.ConnectCallback {
    final LoginRegisterActivity activity;

    RongCloudConnectCallback(LoginRegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(String userId) {
        // Writing false on success clears a block flag that may remain from an earlier connection.
        LocalCacheStore.getInstance(activity).setUserBlock(false);
        activity.toMainAndFinish();
    }

    @Override
    public final void onError(RongIMClient.ErrorCode errorCode) {
        // A blocked user still leaves the login flow; only the stored flag differs from the
        // success path.
        if (errorCode == RongIMClient.ErrorCode.RC_CONN_USER_BLOCKED) {
            LocalCacheStore.getInstance(activity).setUserBlock(true);
            activity.toMainAndFinish();
        } else {
            activity.loadingView.hide();
            ToastUtil.showColoredToast(activity, activity.getString(R.string.login_rongcloud_server_conn_fail), 2);
        }
    }

    @Override
    public final void onTokenIncorrect() {
        // Both failure paths hide the loading view, because the user stays on this screen to try
        // again.
        activity.loadingView.hide();
        ToastUtil.showColoredToast(activity, activity.getString(R.string.login_rong_cloud_error), 2);
    }
}
