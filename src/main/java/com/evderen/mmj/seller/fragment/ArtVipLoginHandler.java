package com.evderen.mmj.seller.fragment;

import android.os.Handler;
import android.os.Message;

import com.evderen.mmj.seller.util.ToastUtil;

/**
 * 用于截获异步任务的执行结果
 */
final class ArtVipLoginHandler extends Handler {
    // Handler所在的Fragment
    final ArtVipLoginFragment fragment;

    ArtVipLoginHandler(ArtVipLoginFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Only what 1 is handled. ArtVipLoginConnectCallback sends it with a String obj, and this hides
     * the loading view shown before connecting.
     */
    @Override
    public final void handleMessage(Message msg) {
        // 状态1, 连接融云异常
        if (msg.what == 1) {
            fragment.loadingView.hide();
            final String errorMsg = (String) msg.obj;
            ToastUtil.showColoredToast(fragment.context, errorMsg, 2);
        }
    }
}
