// Stand-in for the IM SDK's UI kit entry point (not the real library): init, message types, connect, user info
// provider + cache, opening a chat screen; the data lives in io.rong.imlib.RongIMClient (see its header for the token rule).
package io.rong.imkit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation.ConversationType;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

import java.util.HashMap;
import java.util.Map;

public class RongIM {
    public interface UserInfoProvider {
        UserInfo getUserInfo(String userId);
    }

    private static final RongIM instance = new RongIM();
    private static final RongIMClientWrapper client = new RongIMClientWrapper();
    private static final Map<String, UserInfo> userInfoCache = new HashMap<>();
    private static UserInfoProvider userInfoProvider;
    private static boolean cacheUserInfo;

    public static void init(Context context) {
        RongIMClient.init(context);
        synchronized (userInfoCache) {
            userInfoCache.clear();
            userInfoProvider = null;
        }
    }

    public static void registerMessageType(Class<? extends MessageContent> type) { RongIMClient.registerMessageType(type); }

    public static RongIM connect(String token, RongIMClient.ConnectCallback callback) {
        RongIMClient.connect(token, callback);
        return instance;
    }

    public static RongIM getInstance() { return instance; }

    public static void setUserInfoProvider(UserInfoProvider provider, boolean isCacheUserInfo) {
        synchronized (userInfoCache) {
            userInfoProvider = provider;
            cacheUserInfo = isCacheUserInfo;
        }
    }

    public static void setConnectionStatusListener(RongIMClient.ConnectionStatusListener listener) {
        RongIMClient.setConnectionStatusListener(listener);
    }

    public static void setOnReceiveMessageListener(RongIMClient.OnReceiveMessageListener listener) {
        RongIMClient.setOnReceiveMessageListener(listener);
    }

    public RongIMClientWrapper getRongIMClient() { return client; }

    public void logout() { RongIMClient.getInstance().logout(); }

    public void disconnect() { RongIMClient.getInstance().disconnect(); }

    public void refreshUserInfoCache(UserInfo userInfo) {
        synchronized (userInfoCache) {
            userInfoCache.put(userInfo.getUserId(), userInfo);
        }
        RongIMClient.getInstance().notifyStoreChanged();
    }

    /** From the cache, else from the provider (which may answer null now and refreshUserInfoCache later). */
    public UserInfo getUserInfo(String userId) {
        UserInfoProvider provider;
        synchronized (userInfoCache) {
            UserInfo cached = userInfoCache.get(userId);
            if (cached != null || userInfoProvider == null) return cached;
            provider = userInfoProvider;
        }
        UserInfo info = provider.getUserInfo(userId);
        if (info != null && cacheUserInfo) {
            synchronized (userInfoCache) {
                userInfoCache.put(userId, info);
            }
        }
        return info;
    }

    public void startPrivateChat(Context context, String targetId, String title) {
        startConversation(context, ConversationType.PRIVATE, targetId, title);
    }

    /** Opens rong://<package>/conversation/<type>?targetId=..&title=.. (the app's chat activity declares it). */
    public void startConversation(Context context, ConversationType type, String targetId, String title) {
        Uri uri = Uri.parse("rong://" + context.getApplicationInfo().packageName).buildUpon().appendPath("conversation")
                .appendPath(type.getName()).appendQueryParameter("targetId", targetId).appendQueryParameter("title", title).build();
        Intent intent = new Intent(Intent.ACTION_VIEW, uri).setPackage(context.getPackageName());
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
