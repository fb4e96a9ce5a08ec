/*
 * Shows the crash toast when no report is written; the thread prepares and runs its own Looper,
 * which Toast requires.
 */
package com.evderen.mmj.seller.util;

import android.os.Looper;
import android.widget.Toast;

final class CrashToastThread extends Thread {
    final CrashHandler handler;

    CrashToastThread(CrashHandler handler) {
        this.handler = handler;
    }

    public void run() {
        Looper.prepare();
        Toast.makeText(handler.context, "异常退出", Toast.LENGTH_LONG).show();
        Looper.loop();
    }
}
