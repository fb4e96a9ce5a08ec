/*
 * Splash screen that sends the user to the guide, the login screen or the main screen once
 * start-up state is checked. The first run, marked by a cached "isFirstIn" of 0, schedules message
 * 1001 after 3000 ms. Otherwise, a cached uid and chat token start a chat connection, and if
 * either is missing the login screen opens at once. Either way, message 1000 is scheduled after
 * 3000 ms. pendingTarget and connected are shared with the handler and the connect callback
 * through the static helpers.
 */
package com.evderen.mmj.seller.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.evderen.mmj.seller.R;
import com.evderen.mmj.seller.cache.LocalCacheStore;
import com.evderen.mmj.seller.extrarongcloud.RongCloudManager;

import io.rong.imlib.RongIMClient;

public class FlashActivity extends Activity {
    private final String tag = "FlashActivity";
    private boolean isFirstIn;
    Handler handler = new FlashHandler(this);
    /**
     * 0 means no target yet, 1 means main screen and -1 means login; openPendingTarget acts on 1
     * and -1 and does nothing for any other value.
     */
    int pendingTarget = 0;
    int retryCount;
    boolean connected;

    static void openPendingTarget(FlashActivity activity) {
        if (activity.pendingTarget == 1) {
            activity.startActivity(new Intent(activity, MainActivity.class));
            activity.finish();
        } else if (activity.pendingTarget == -1) {
            activity.startActivity(new Intent(activity, NewLogin.class));
            activity.finish();
        }
    }

    /**
     * Sets connected to true and returns true whatever the argument is.
     */
    static boolean markConnected(FlashActivity activity, boolean connected) {
        activity.connected = true;
        return true;
    }

    static void openGuide(FlashActivity activity) {
        activity.startActivity(new Intent(activity, GuideActivity.class));
        activity.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        overridePendingTransition(R.anim.no_anim, R.anim.no_anim);
        setContentView(R.layout.ac_flash);

        // 判断是否是第一次进入
        LocalCacheStore.getInstance(this);
        // Any stored value other than 0 counts as a return visit.
        isFirstIn = LocalCacheStore.getInt("isFirstIn", 0) == 0;

        boolean fromLogin = true;
        if(!isFirstIn) {
            LocalCacheStore.getInstance(this);
            String uid = LocalCacheStore.getString("uid", "");
            LocalCacheStore.getInstance(this);
            String rongToken = LocalCacheStore.getString("rongCloudToken", "");
            if(!TextUtils.isEmpty(uid) && !TextUtils.isEmpty(rongToken)) {
                fromLogin = false;

                connectRongCloud(rongToken);
            }

            // Missing login data sends the user to login at once, yet message 1000 is still
            // scheduled below.
            if(fromLogin) {
                startActivity(new Intent(this, NewLogin.class));
                finish();
            }

            handler.sendEmptyMessageDelayed(1000, 3000);
        } else {
            handler.sendEmptyMessageDelayed(1001, 3000);
        }
    }
    
    final void connectRongCloud(String rongToken) {
        try {
            // A connection already in progress is not started again; the main screen becomes the
            // pending target instead.
            if(RongIMClient.getInstance().getCurrentConnectionStatus() == RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTING) {
                LocalCacheStore.getInstance(this).setUserBlock(false);
                if(connected) {
                    handler.removeMessages(1000);
                    startActivity(new Intent(this, MainActivity.class));
                    finish();
                }
                // Records the main screen for openPendingTarget, whether or not it was opened just
                // above.
                pendingTarget = 1;
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reached when the status check throws or shows no connection in progress; the callback
        // gets this activity and the token.
        RongCloudManager.getInstance(this).connect(rongToken,
                new FlashConnectCallback(this, rongToken));
    }

    @Override
    public void onResume()
    {
        super.onResume();
        com.c.a.b_2.a(tag);
        com.c.a.b_2.b(this);
    }
    @Override
    public void onPause()
    {
        super.onPause();
        com.c.a.b_2.b(tag);
        com.c.a.b_2.a(this);
    }
}
