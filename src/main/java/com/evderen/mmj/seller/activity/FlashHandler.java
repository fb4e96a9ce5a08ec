/*
 * Routes messages sent to the splash screen's handler: what 1000 opens the pending target, 1001
 * opens the guide, and any other value only gets the connected flag before reaching the base
 * handler.
 */
package com.evderen.mmj.seller.activity;

import android.os.Handler;
import android.os.Message;

final class FlashHandler extends Handler {
    final FlashActivity activity;

    FlashHandler(FlashActivity flashActivity) {
        this.activity = flashActivity;
    }

    @Override
    public final void handleMessage(Message msg) {
        // markConnected runs with true for every message, including unknown what values, before the
        // switch.
        FlashActivity.markConnected(this.activity, true);
        switch (msg.what) {
            case 1000:
                FlashActivity.openPendingTarget(this.activity);
                break;
            case 1001:
                FlashActivity.openGuide(this.activity);
                break;
        }
        // The base handler runs after the switch for every message, including 1000 and 1001.
        super.handleMessage(msg);
    }
}
