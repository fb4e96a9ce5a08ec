/*
 * Handles the result of the RongIM connect. Success clears the blocked flag and opens the main
 * screen. A blocked user is flagged and still let through. Any other failure, including a bad
 * token, is sent to the handler as a what 2 error message.
 */
package com.evderen.mmj.seller.activity;

import android.os.Message;

import com.evderen.mmj.seller.R;
import com.evderen.mmj.seller.cache.LocalCacheStore;

import io.rong.imlib.RongIMClient;

/**
 * 融云连接回调
 */
final class RegisterInfoRongConnectCallback extends RongIMClient.ConnectCallback {
  private final RegisterInfoActivity activity;

  RegisterInfoRongConnectCallback(RegisterInfoActivity activity) {
    this.activity = activity;
  }

  @Override public void onTokenIncorrect() {

    /* 无效token */
    android.os.Message msg = new android.os.Message();
    // what 2 is the only code RegisterInfoHandler acts on: it hides the loading view and shows
    // this string as a toast on the handler's thread.
    msg.what = 2;
    msg.obj = activity.getString(R.string.login_rong_cloud_error);
    activity.handler.sendMessage(msg);
  }

  @Override public void onSuccess(String userId) {
    LocalCacheStore.getInstance(activity.context).setUserBlock(false);

    activity.goToMain();
  }

  @Override public void onError(RongIMClient.ErrorCode errorCode) {
    // RC_CONN_USER_BLOCKED still leads to the main screen, with the block recorded in
    // LocalCacheStore.
    if (errorCode == RongIMClient.ErrorCode.RC_CONN_USER_BLOCKED) {
      LocalCacheStore.getInstance(activity.context).setUserBlock(true);
      activity.goToMain();
    } else {

    /* 错误码 */
      android.os.Message msg = new android.os.Message();
      msg.what = 2;
      msg.obj = activity.getString(R.string.login_rong_cloud_error);
      activity.handler.sendMessage(msg);
    }
  }
}
