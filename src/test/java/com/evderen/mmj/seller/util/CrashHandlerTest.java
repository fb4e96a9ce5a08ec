/*
 * Throws an exception on a plain thread and checks what the app's default handler does with it.
 * The process is marked killed, a toast is shown, and crash.txt in the cache storage directory
 * records device fields and the exception.
 */
package com.evderen.mmj.seller.util;

import android.os.Build;
import android.os.Process;

import com.evderen.mmj.seller.AppTestBase;

import org.junit.Test;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** Job H8: an uncaught exception reaches the crash handler the application installed. */
public class CrashHandlerTest extends AppTestBase {

    @Test
    public void uncaughtExceptionIsLoggedToastedAndEndsTheProcess() throws Exception {
        // The worker's exception only reaches CrashHandler if its singleton is the default
        // handler.
        assertSame(CrashHandler.getInstance(), Thread.getDefaultUncaughtExceptionHandler());
        Thread worker = new Thread(() -> { throw new IllegalStateException("boom in worker"); });
        worker.start();
        worker.join();
        // Robolectric's Process.killProcess only records the kill (the exit thread waits 3 s first)
        waitUntil(() -> ShadowProcess.wasKilled(Process.myPid()));
        assertEquals("异常退出", ShadowToast.getTextOfLatestToast());
        String log = new String(Files.readAllBytes(new File(StorageUtil.getStorageDir(app, "/evderen/mmj/seller/cache"), "crash.txt").toPath()));
        // MODEL and BRAND must each sit on a line of their own as NAME=value.
        assertTrue(log, log.contains("MODEL=" + Build.MODEL + "\n") && log.contains("BRAND=" + Build.BRAND + "\n"));
        assertTrue(log, log.contains("java.lang.IllegalStateException: boom in worker"));
    }
}
