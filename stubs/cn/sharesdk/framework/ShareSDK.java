// Stand-in for the ShareSDK entry point: hands out the platforms and keeps the last share for inspection (not the real library).
package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

public final class ShareSDK {
    /** Name of the platform and the params of the last share(). */
    public static volatile String lastPlatform;
    public static volatile Platform.ShareParams lastParams;

    public static void initSDK(Context context) {
    }

    public static void stopSDK(Context context) {
    }

    public static Platform getPlatform(Context context, String name) {
        if (SinaWeibo.NAME.equals(name)) return new SinaWeibo();
        if (Wechat.NAME.equals(name)) return new Wechat();
        if (WechatMoments.NAME.equals(name)) return new WechatMoments();
        if (QZone.NAME.equals(name)) return new QZone();
        return null;
    }
}
