/*
 * Connection to the user-info sync service that MainActivity binds. On connect it stores the
 * binder in syncBinder and registers a RongIM user info provider backed by that binder. When MyApp
 * asks for a sync, it schedules one five seconds later. On disconnect it clears syncBinder.
 */
package com.evderen.mmj.seller.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;

import com.evderen.mmj.seller.app.MyApp;
import com.evderen.mmj.seller.extrarongcloud.RongUserInfoProvider;
import com.evderen.mmj.seller.service.SyncUserInfoService;
import com.evderen.mmj.seller.util.AppUtils;

import io.rong.imkit.RongIM;

final class MainServiceConnection implements ServiceConnection {
    final MainActivity activity;

    MainServiceConnection(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder binder) {
        // This cast requires the service's onBind to return a SyncUserInfoService.SyncBinder.
        this.activity.syncBinder = (SyncUserInfoService.SyncBinder)binder;
        // The user info provider is registered only in the process named "com.evderen.mmj.seller".
        // Other processes still keep the binder.
        if("com.evderen.mmj.seller".equals(AppUtils.getProcessName(this.activity.getApplicationContext()))) {
            RongIM.setUserInfoProvider(new RongUserInfoProvider(this.activity.context, this.activity.syncBinder), true);
        }

        // needSync is cleared right after the sync is scheduled, so a later reconnect does not
        // queue a second one. The delayed runnable checks syncBinder again before it runs.
        if(MyApp.getInstance().needSync) {
            (new Handler()).postDelayed(new MainDelayedSyncRunnable(this), 5000L);
            MyApp.getInstance().needSync = false;
        }
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        this.activity.syncBinder = null;
    }
}
