/*
 * Runs the once-per-second resend countdown for PhoneLoginFragment and shows error texts that are
 * posted to it.
 */
package com.evderen.mmj.seller.fragment;

import android.os.Handler;
import android.os.Message;

import com.evderen.mmj.seller.util.ToastUtil;

final class PhoneLoginCountdownHandler extends Handler {
    final PhoneLoginFragment fragment;

    PhoneLoginCountdownHandler(PhoneLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void handleMessage(Message message) {
        // Each what-1 message is one tick that lowers the count and posts itself again after one
        // second; starting from 60, the button reads "59s" at once, then "58s", until 0 calls
        // finishCountdown.
        if (message.what == 1) {
            --this.fragment.countdown;
            if (this.fragment.countdown <= 0) {
                this.fragment.finishCountdown();
            } else {
                fragment.getCodeButton.setText(this.fragment.countdown + "s");
                this.fragment.countdownHandler.sendEmptyMessageDelayed(1, 1000L);
            }
        } else if (message.what == 2) {
            this.fragment.loadingView.hide();
            String text = (String) message.obj;

            ToastUtil.showColoredToast(this.fragment.context, text, 2);
        }

    }
}
