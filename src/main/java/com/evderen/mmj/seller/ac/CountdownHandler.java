/*
 * Runs the get-code countdown on the registration screen by re-posting message 1 to itself once a
 * second while the shared countdownSeconds stays above zero.
 */
package com.evderen.mmj.seller.ac;

import android.os.Handler;
import android.os.Message;

/**
 * Message 1 is the one-second tick of the get-code countdown; at 0 the button is reset.
 */
final class CountdownHandler extends Handler {
    final LoginRegisterActivity activity;

    CountdownHandler(LoginRegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (msg.what == 1) {
            // Decrementing before the test means a start value of 60 shows "59s" first, and the
            // tick that reaches 0 resets instead of showing "0s".
            activity.countdownSeconds--;
            if (activity.countdownSeconds > 0) {
                activity.btnGetCode.setText(activity.countdownSeconds + "s");
                // Only this re-post keeps the countdown going; the first message 1 has to be sent
                // from outside this class.
                sendEmptyMessageDelayed(1, 1000);
            } else {
                activity.resetCountdown();
            }
        }
    }
}
