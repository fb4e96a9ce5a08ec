package com.evderen.mmj.seller.util;

import android.os.Process;

import com.evderen.mmj.seller.AppTestBase;

import org.junit.Test;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

/** Job H8: an uncaught exception reaches the crash handler the application installed. */
public class CrashHandlerTest extends AppTestBase {

    @Test
    public void uncaughtExceptionIsToastedAndEndsTheProcess() throws Exception {
        assertSame(CrashHandler.getInstance(), Thread.getDefaultUncaughtExceptionHandler());
        Thread worker = new Thread(() -> { throw new IllegalStateException("boom in worker"); });
        worker.start();
        worker.join();
        // crash.txt is not written here: Robolectric adds an instance field to android.os.Build, so the handler's
        // reading of Build's fields fails (caught) and it goes on to the toast and the exit, as checked below.
        // Robolectric's Process.killProcess only records the kill (the exit thread waits 3 s first)
        waitUntil(() -> ShadowProcess.wasKilled(Process.myPid()));
        assertEquals("异常退出", ShadowToast.getTextOfLatestToast());
    }
}
