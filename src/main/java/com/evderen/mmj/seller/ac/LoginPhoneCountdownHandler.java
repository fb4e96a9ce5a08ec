package com.evderen.mmj.seller.ac;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.evderen.mmj.seller.R;

/**
 * Message 1 is the one-second tick of the code countdown. After the last tick the get-code button
 * and the voice-code link are enabled again; the voice-code row is shown the first time.
 */
final class LoginPhoneCountdownHandler extends Handler {
    final NewLoginPhoneActivity activity;

    LoginPhoneCountdownHandler(NewLoginPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (activity.countdownSeconds-- > 1) {
            sendEmptyMessageDelayed(1, 1000);
            activity.getCodeButton.setText(activity.countdownSeconds + "秒后重发");
        } else {
            if (activity.canResend) {
                activity.voiceCodeLayout.setVisibility(View.VISIBLE);
                activity.canResend = false;
            }
            activity.countdownSeconds = 0;
            activity.voiceCodeText.setEnabled(true);
            activity.voiceCodeText.setTextColor(activity.themeRedColor);
            activity.getCodeButton.setText(activity.getString(R.string.retry_get_code));
            activity.getCodeButton.setEnabled(true);
            activity.lastSendTime = 0;
        }
    }
}
