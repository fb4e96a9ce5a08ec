/*
 * Shows the crash toast on its own thread; Looper.prepare and Looper.loop give it the message
 * queue Toast needs.
 */
package com.evderen.mmj.seller.util;

import android.os.Looper;
import android.widget.Toast;

final class CrashRestartThread extends Thread {
    final CrashHandler handler;

    CrashRestartThread(CrashHandler handler) {
        this.handler = handler;
    }

    public void run() {
        Looper.prepare();
        Toast.makeText(handler.context, "异常退出", Toast.LENGTH_LONG).show();
        Looper.loop();
    }
}
