/*
 * Resolves app directories. One sits under external storage when it is mounted and writable,
 * falling back to the app cache folder. The other sits under the app's internal files folder. Both
 * methods create a missing folder before returning it.
 */
package com.evderen.mmj.seller.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;

/**
 * 存储辅助类
 */
public final class StorageUtil
{
    public static File getStorageDir(Context context, String uniqueName)
    {
        File appUpdateFileDir = null;
        // Requires both a mounted state and the WRITE_EXTERNAL_STORAGE permission. Otherwise, or
        // if the folder cannot be created, the internal cache directory is returned instead.
        boolean externalStorageAvailable = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                && context.checkCallingOrSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED;
        if (externalStorageAvailable)
        {
            appUpdateFileDir = new File(Environment.getExternalStorageDirectory(), uniqueName);
        }
        if (appUpdateFileDir == null || !appUpdateFileDir.exists() && !appUpdateFileDir.mkdirs())
        {
            appUpdateFileDir = context.getCacheDir();
        }
        return appUpdateFileDir;
    }

    public static File getInternalDir(Context context, String uniqueName)
    {

        File systemDir = context.getFilesDir();
        if (systemDir == null)
        {
            // Builds the internal files path from the package name when getFilesDir returns null.
            final String rootDir = "/data/data/" + context.getPackageName() + "/files/";
            final String message = "Can't define system files directory! '%s' will be used.";
            String.format(message, rootDir);
            systemDir = new File(rootDir);
        }
        File appFilesDir = systemDir;

        if (!TextUtils.isEmpty(uniqueName))
        {
            final String separator = File.separator;
            // Adds a trailing separator when it is absent, so "localAssets" and "localAssets/"
            // both resolve to the same folder under files.
            String dirName = (uniqueName.endsWith("/") ? uniqueName : uniqueName + separator);
            appFilesDir = new File(appFilesDir.getAbsolutePath() + separator + dirName);
        }

        // Returns null when the folder is missing and cannot be created.
        if (appFilesDir == null || !appFilesDir.exists() && !appFilesDir.mkdirs())
        {
            final String message = "Unable to create Internal file directory";
            String.format(message);
            appFilesDir = null;
        }

        return appFilesDir;
    }
}
