/*
 * Serializes objects to files under an app folder on external storage and reads them back by key,
 * with a flag choosing a cache or data subfolder. It also sums and deletes directory trees. Each
 * operation first checks that external storage is mounted and does nothing, or returns 0 or null,
 * when it is not. getObject and putObject resolve the folder the same way through
 * StorageUtil.getStorageDir, so an object written with a given key and flag is read back with the
 * same pair.
 */
package com.evderen.mmj.seller.util;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public final class CacheUtil {
    /**
     * Walks the tree depth-first, adding file lengths and recursing into subdirectories; returns 0
     * when storage is not mounted.
     */
    public static long getFolderSize(File file) throws Exception {
        long dirSize = 0L;
        if (isSdCardMounted()) {
            File[] fileList = file.listFiles();
            for (int i = 0; i < fileList.length; i++) {
                if (fileList[i].isDirectory()) {
                    dirSize += getFolderSize(fileList[i]);
                } else {
                    dirSize += fileList[i].length();
                }
            }
        }
        return dirSize;
    }

    /**
     * Returns null when storage is unmounted, the file does not exist, or reading or deserializing
     * fails; exceptions are printed, not thrown. Callers must check the type of the result
     * themselves.
     */
    public static Object getObject(Context context, String key, boolean isCache) {

        boolean isSdCardMounted = isSdCardMounted();
        Object object = null;

        try {
            if (isSdCardMounted) {
                File cacheDir = null;
                if (isCache) {
                    cacheDir = StorageUtil.getStorageDir(context.getApplicationContext(),
                            "/evderen/mmj/seller/cache");
                } else {
                    cacheDir = StorageUtil.getStorageDir(context.getApplicationContext(),
                            "/evderen/mmj/seller/data");
                }
                // The key becomes a file name relative to the folder, so a key containing slashes
                // lands in subfolders.
                File file = new File(cacheDir, "/" + key);
                if (file.exists()) {
                    // The inner finally closes the file stream even if building the
                    // ObjectInputStream or readObject throws.
                    FileInputStream fin = new FileInputStream(file);
                    try {
                        ObjectInputStream ois = new ObjectInputStream(fin);
                        object = ois.readObject();
                        ois.close();
                    } finally {
                        fin.close();
                    }
                }
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        return object;
    }

    /**
     * Overwrites any previous file for the key. IO errors are printed rather than thrown, so the
     * caller cannot tell whether the write happened.
     */
    public static void putObject(Context context, Object object, String key, boolean isCache) {
        boolean isSdCardMounted = isSdCardMounted();
        try {
            if (isSdCardMounted) {
                File cacheDir = null;
                if (isCache) {
                    cacheDir = StorageUtil.getStorageDir(context.getApplicationContext(),
                            "/evderen/mmj/seller/cache");
                } else {
                    cacheDir = StorageUtil.getStorageDir(context.getApplicationContext(),
                            "/evderen/mmj/seller/data");
                }

                File file = new File(cacheDir, "/" + key);

                // Creates missing parent folders, which is needed when the key contains path
                // segments.
                if (!file.getParentFile().exists()) {
                    file.getParentFile().mkdirs();
                }


                if (!file.exists()) {
                    file.createNewFile();
                }

                FileOutputStream fout = new FileOutputStream(file);
                // The flag lets the finally block delete a partly written file when serialization
                // fails, so a later getObject finds no file rather than truncated data.
                boolean written = false;
                try {
                    ObjectOutputStream oos = new ObjectOutputStream(fout);

                    oos.writeObject(object);

                    oos.close();
                    written = true;
                } finally {
                    fout.close();
                    if (!written) {
                        file.delete();
                    }
                }
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * 递归删除文件夹中所有文件或文件夹
     */
    public static void deleteRecursive(String path, boolean delParent)
            throws IOException {
        // Children of a directory are deleted first. The directory at path itself is removed only
        // when delParent is true and it is empty afterwards, while a plain file at path is deleted
        // regardless of delParent.
        boolean isSdCardMounted = isSdCardMounted();
        if (isSdCardMounted) {
            if (!TextUtils.isEmpty(path)) {
                File file = new File(path);
                if (file.isDirectory()) {
                    // Recursive call if it's a directory
                    // 递归删除目录中的子目录下
                    File[] files = file.listFiles();
                    for (int i = 0; i < files.length; i++) {
                        deleteRecursive(files[i].getAbsolutePath(), true);
                    }
                }
                // Delete the parent directory
                // 删除目录
                if (!file.isDirectory()) {
                    file.delete();
                } else if (delParent && file.listFiles().length == 0) {
                    file.delete();
                }
            }
        }
    }

    /**
     * Every method above gates on this, so with external storage unmounted nothing is read,
     * written or deleted.
     */
    public static boolean isSdCardMounted() {
        return Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
    }

}
