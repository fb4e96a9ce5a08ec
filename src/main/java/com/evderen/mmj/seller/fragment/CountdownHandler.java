/*
 * Drives the bind screen's SMS countdown by re-posting itself once a second, and shows the error
 * toasts sent from the RongCloud connect callback.
 */
package com.evderen.mmj.seller.fragment;

import android.os.Handler;
import android.os.Message;

import com.evderen.mmj.seller.util.ToastUtil;

/**
 * Runs the once-per-second SMS countdown (what 1) and the error toasts posted by
 * LoginBindPhoneConnectCallback (what 2).
 */
final class CountdownHandler extends Handler
{
  final LoginBindPhoneFragment fragment;
  CountdownHandler(LoginBindPhoneFragment fragment) {
    super();
    this.fragment = fragment;
  }
  @Override
  public final void handleMessage(Message msg) {
    if (msg.what == 1) {
      // Decrement comes first: startCountdown sets 60 and posts at once, so the button shows 59s
      // immediately, then 58s a second later, and at 0 resetGetCodeButton re-enables it.
      fragment.countdownSeconds--;
      if (fragment.countdownSeconds > 0) {
        fragment.getCodeButton.setText(fragment.countdownSeconds + "s");
        fragment.timerHandler.sendEmptyMessageDelayed(1, 1000);
      } else {
        fragment.resetGetCodeButton();
      }
    } else if (msg.what == 2) {
      fragment.loadingView.hide();
      String obj = (String) msg.obj;
      ToastUtil.showColoredToast(fragment.context, obj, 2);
    }
  }
}
