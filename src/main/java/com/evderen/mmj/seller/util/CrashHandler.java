/*
 * An uncaught-exception handler that writes a crash report and then shows a toast and ends through
 * helper threads. If CacheUtil reports no mounted SD card it only prints the trace and starts
 * CrashToastThread and CrashExitThread; otherwise it writes the static Build fields, the app's
 * version name and the stack trace to crash.txt, then starts CrashRestartThread and
 * CrashExitThread. context must be set before a crash, since the report and the toast threads both
 * read it.
 */
package com.evderen.mmj.seller.util;

import android.content.Context;
import android.os.Build;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public final class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static CrashHandler instance;
    public Context context;
    public Thread.UncaughtExceptionHandler defaultHandler;

    private CrashHandler() {
    }

    /**
     * synchronized, so concurrent first calls create a single instance.
     */
    public static synchronized CrashHandler getInstance() {
        if (instance == null)
            instance = new CrashHandler();
        return instance;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        if (!CacheUtil.isSdCardMounted()) {
            ex.printStackTrace();
            new CrashToastThread(this).start();
            new CrashExitThread(this).start();
            return;
        }
        try {
            StringBuffer deviceStr = new StringBuffer();
            Field[] fields = Build.class.getDeclaredFields();
            for (Field field : fields) {
                // field.get(null) below works only on static fields, so instance fields are
                // skipped.
                if (!Modifier.isStatic(field.getModifiers())) continue;
                field.setAccessible(true);
                String name = field.getName();
                String value = field.get(null).toString();
                deviceStr.append(name).append("=").append(value).append("\n");
            }
            deviceStr.append(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName).append("\n");

            StringWriter writer = new StringWriter();
            PrintWriter printWriter = new PrintWriter(writer);
            ex.printStackTrace(printWriter);
            printWriter.flush();
            printWriter.close();
            deviceStr.append(writer.toString());

            File file = StorageUtil.getStorageDir(context, "/evderen/mmj/seller/cache");
            File logfile = new File(file, "crash.txt");
            // FileWriter without append overwrites the file, so crash.txt holds only the latest
            // crash; any failure while building or writing is caught so the threads below still
            // start.
            logfile.createNewFile();
            FileWriter fwriter = new FileWriter(logfile);
            fwriter.write(deviceStr.toString());
            fwriter.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
        new CrashRestartThread(this).start();
        new CrashExitThread(this).start();
    }
}
