package com.evderen.mmj.seller.extrarongcloud;

import android.content.Context;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

/**
 * Logs the signed-in user in to the IM server with the token the API hands out at login.
 */
public class RongCloudManager {
    private static RongCloudManager instance;

    public static synchronized RongCloudManager getInstance(Context context) {
        if (instance == null) {
            instance = new RongCloudManager();
        }
        return instance;
    }

    public void connect(String token, RongIMClient.ConnectCallback callback) {
        RongIM.connect(token, callback);
    }
}
