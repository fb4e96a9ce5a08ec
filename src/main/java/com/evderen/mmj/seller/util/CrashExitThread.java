package com.evderen.mmj.seller.util;

import android.os.Process;

/**
 * Ends the app after a crash, once the crash toast has had time to show.
 */
final class CrashExitThread extends Thread {
    CrashExitThread(CrashHandler handler) {
    }

    @Override
    public void run() {
        try {
            Thread.sleep(3000);
        } catch (InterruptedException e) {
            // ignored
        }
        Process.killProcess(Process.myPid());
    }
}
