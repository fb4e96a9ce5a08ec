/*
 * Receives the result of a RongCloud IM connect attempt started by FlashActivity and decides where
 * that screen goes next. Each outcome writes pendingTarget on the activity: 1 on the paths that
 * lead to MainActivity, and -1 on those that lead to NewLogin. If the activity's connected flag is
 * already set, the callback also cancels handler message 1000 and navigates at once. Otherwise it
 * only writes pendingTarget.
 */
package com.evderen.mmj.seller.activity;

import android.content.Intent;

import com.evderen.mmj.seller.cache.LocalCacheStore;

import io.rong.imlib.RongIMClient;

final class FlashConnectCallback extends RongIMClient.ConnectCallback {
    final FlashActivity activity;
    final String token;

    FlashConnectCallback(FlashActivity activity, String token) {
        this.activity = activity;
        this.token = token;
    }

    @Override
    public final void onError(RongIMClient.ErrorCode errorCode) {
        // A blocked user still goes to MainActivity. The block flag is stored in LocalCacheStore,
        // and onSuccess clears it again.
        if(errorCode == RongIMClient.ErrorCode.RC_CONN_USER_BLOCKED) {
            LocalCacheStore.getInstance(this.activity).setUserBlock(true);
            if(this.activity.connected) {
                this.activity.handler.removeMessages(1000);
                Intent intent = new Intent(this.activity, MainActivity.class);
                this.activity.startActivity(intent);
                this.activity.finish();
            }

            this.activity.pendingTarget = 1;
        } else if(this.activity.retryCount < 2) {
            this.activity.connectRongCloud(this.token);
            this.activity.retryCount++;
        } else {
            if(this.activity.connected) {
                this.activity.handler.removeMessages(1000);
                Intent intent = new Intent(this.activity, NewLogin.class);
                this.activity.startActivity(intent);
                this.activity.finish();
            }

            this.activity.pendingTarget = -1;
        }

    }

    @Override
    public final void onSuccess(String userId) {
        LocalCacheStore.getInstance(this.activity).setUserBlock(false);
        if(this.activity.connected) {
            this.activity.handler.removeMessages(1000);
            Intent intent = new Intent(this.activity, MainActivity.class);
            this.activity.startActivity(intent);
            this.activity.finish();
        }

        this.activity.pendingTarget = 1;
    }

    /**
     * A rejected token goes to the same login path as exhausted retries, with no reconnect
     * attempt.
     */
    @Override
    public final void onTokenIncorrect() {
        if(this.activity.connected) {
            this.activity.handler.removeMessages(1000);
            Intent intent = new Intent(this.activity, NewLogin.class);
            this.activity.startActivity(intent);
            this.activity.finish();
        }

        this.activity.pendingTarget = -1;
    }
}
