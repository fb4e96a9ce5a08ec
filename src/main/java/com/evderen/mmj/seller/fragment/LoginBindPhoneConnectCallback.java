/*
 * Handles the result of connecting to RongCloud after a phone is bound. Success or a blocked user
 * records the block state in LocalCacheStore, opens MainActivity and closes the login activity;
 * other errors and a rejected token post message 2 to the fragment's timerHandler.
 */
package com.evderen.mmj.seller.fragment;

import android.content.Intent;
import android.os.Message;

import com.evderen.mmj.seller.R;
import com.evderen.mmj.seller.activity.MainActivity;
import com.evderen.mmj.seller.cache.LocalCacheStore;

import io.rong.imlib.RongIMClient;

/**
 * 融云连接回调
 */
final class LoginBindPhoneConnectCallback extends RongIMClient.ConnectCallback
{
  final LoginBindPhoneFragment fragment;
  LoginBindPhoneConnectCallback(LoginBindPhoneFragment fragment) {
    super();
    this.fragment = fragment;
  }

  @Override
  public final void onError(RongIMClient.ErrorCode errorCode) {
    // A blocked user still reaches MainActivity; only the stored block flag differs from
    // onSuccess.
    if (errorCode == RongIMClient.ErrorCode.RC_CONN_USER_BLOCKED) {
      LocalCacheStore.getInstance(fragment.context).setUserBlock(true);
      Intent intent = new Intent(fragment.context, MainActivity.class);
      fragment.startActivity(intent);
      fragment.getActivity().finish();
    } else {
      // Posting to the handler instead of toasting here lets CountdownHandler hide the loading
      // view and show the toast together, on the thread the handler was created on.
      Message msg = new Message();
      msg.what = 2;
      msg.obj = fragment.getString(R.string.login_rong_cloud_error);
      fragment.timerHandler.sendMessage(msg);
    }
  }

  @Override
  public final void onSuccess(String userId) {
    LocalCacheStore.getInstance(fragment.context).setUserBlock(false);
    Intent intent = new Intent(fragment.context, MainActivity.class);
            fragment.startActivity(intent);
    fragment.getActivity().finish();
  }

  @Override
  public final void onTokenIncorrect() {
    Message msg = new Message();
            msg.what = 2;
            msg.obj = fragment.getString(R.string.login_rong_cloud_error);
            fragment.timerHandler.sendMessage(msg);
  }
}
