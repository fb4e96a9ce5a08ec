/*
 * Unpacks a zip archive of web assets into app-internal storage, and decides whether pages load
 * from that unpacked copy or from the bundled asset folder. installAssets moves the shared state
 * to COPYING while it unzips. getAssetUrl only considers the unpacked folder while the state is
 * IDLE, so it does not point there during a copy. Both methods are synchronized on the single
 * instance.
 */
package com.evderen.mmj.seller.util;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;

public final class AssetLoader {
    public static AssetLoader INSTANCE = new AssetLoader();
    public AssetState state = AssetState.IDLE;

    private AssetLoader() {

    }

    public static AssetLoader getInstance() {
        return INSTANCE;
    }


    /**
     * Returns 1 on success, -1 if a copy is already running, -2 for an empty path, and -3 if
     * opening or unzipping throws. The state goes back to IDLE after both success and failure.
     */
    public synchronized int installAssets(Context context, String filePath) {
        if (state != AssetState.IDLE) {
            return -1;
        }

        File targetDir = StorageUtil.getInternalDir(context, "localAssets/");
        if (TextUtils.isEmpty(filePath)) {
            return -2;
        }

        try {
            state = AssetState.COPYING;
            String outputDirectory = targetDir.getAbsolutePath();
            FileInputStream inputStream = new FileInputStream(filePath);
            ZipUtils.unzip(inputStream, outputDirectory);
            state = AssetState.IDLE;
            return 1;
        } catch (Exception e) {
            state = AssetState.IDLE;
            e.printStackTrace();
        }

        return -3;
    }

    public synchronized String getAssetUrl(Context context) {

        if (state == AssetState.IDLE) {

            String loadedPackageVersion = AppUtils.getAssetsVersion(context);
            String localPackageVersion = AppUtils.getLocalAssetsVersion(context);

            // The unpacked folder is used only when compareStrings returns a negative value for
            // the loaded version against the local version; any other result keeps the built-in
            // assets.
            if (AppUtils.compareStrings(loadedPackageVersion, localPackageVersion) < 0) {
                File targetDir = StorageUtil.getInternalDir(context, "localAssets/");
                return "file://" + targetDir.getAbsolutePath() + "/www/";
            }
        }

        return "file:///android_asset/www/";
    }


    public enum AssetState {
        IDLE, READY, COPYING
    }
}
