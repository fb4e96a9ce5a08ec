package com.evderen.mmj.seller.app;

import android.app.Application;

import com.evderen.mmj.seller.cache.LocalCacheStore;
import com.evderen.mmj.seller.extrarongcloud.CustomSysMessage;
import com.evderen.mmj.seller.message.DeAgreedFriendRequestMessage;
import com.evderen.mmj.seller.util.CrashHandler;
import com.facebook.drawee.backends.pipeline.Fresco;

import cn.jpush.android.api.JPushInterface;
import io.rong.imkit.RongIM;

public class MyApp extends Application {
    /** Set to 3 after a feed is published or deleted; each feed page that reloads lowers it. */
    public static int pendingFeedRefreshCount;
    /** Feed tab 0, feed tab 1 and the my-issue page: each still owes one reload. */
    public static boolean needRefreshFirstFeed, needRefreshSecondFeed, needRefreshThirdFeed;
    private static MyApp instance;
    public boolean needSync = true;

    public static MyApp getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        Fresco.initialize(this);
        RongIM.init(this);
        RongIM.registerMessageType(CustomSysMessage.class);
        RongIM.registerMessageType(DeAgreedFriendRequestMessage.class);
        JPushInterface.init(this);
        CrashHandler crashHandler = CrashHandler.getInstance();
        crashHandler.context = this;
        crashHandler.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(crashHandler);
        LocalCacheStore.getInstance(this);
    }
}
