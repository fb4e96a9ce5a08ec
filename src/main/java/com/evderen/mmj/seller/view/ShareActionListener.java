/*
 * Receives ShareSDK platform callbacks and passes each outcome to ShareDialog.handler as a message
 * code, so the result is shown on that handler's thread. Success sends 1, error sends 0 with the
 * exception message, and cancel sends 3. Success and error also clear the platform's stored
 * authorization.
 */
package com.evderen.mmj.seller.view;

import android.os.Message;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import java.util.HashMap;

/**
 * 分享结果的回调函数
 *
 */
final class ShareActionListener implements PlatformActionListener {

    final ShareDialog dialog;

    ShareActionListener(ShareDialog d) {
        dialog = d;
    }

    @Override
    public final void onCancel(Platform platform, int i) {
        Message msg = new Message();
        // Code 3 makes ShareResultHandler show the cancel toast and close the dialog.
        msg.what = 3;
        dialog.handler.sendMessage(msg);
    }

    @Override
    public final void onComplete(Platform platform, int i, HashMap<String, Object> stringObjectHashMap) {
        // 移除授权状态和本地缓存，下次分享会重新授权
        platform.removeAccount();
        // 分享成功的回调
        Message msg = new Message();
        msg.what = 1;
        dialog.handler.sendMessage(msg);
    }

    @Override
    public final void onError(Platform platform, int i, Throwable throwable) {
        // 移除授权状态和本地缓存，下次分享会重新授权
        platform.removeAccount();
        // 分享失败的消息队列的处理
        Message msg = new Message();
        msg.what = 0;
        // This message can be null. ShareResultHandler shows the failure toast only when obj is
        // non-null, but it closes the dialog in both cases.
        msg.obj = throwable.getMessage();
        dialog.handler.sendMessage(msg);
    }

}
