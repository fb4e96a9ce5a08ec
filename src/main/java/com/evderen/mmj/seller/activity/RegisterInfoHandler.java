/*
 * Runs on the looper it was created on and acts only on what 2: it hides the loading view and
 * shows msg.obj, which must be a String, as a toast.
 */
package com.evderen.mmj.seller.activity;

import android.os.Handler;
import android.os.Message;

import com.evderen.mmj.seller.util.ToastUtil;

/**
 * 消息处理
 */
final class RegisterInfoHandler extends Handler {
  private final RegisterInfoActivity activity;

  RegisterInfoHandler(RegisterInfoActivity activity) {
    this.activity = activity;
  }

  @Override
  public void handleMessage(android.os.Message msg) {
    if (msg.what == 2) {
      activity.loadingView.hide();
      String data = (String) msg.obj;
      ToastUtil.showColoredToast(activity, data, 2);

    }
  }
}
