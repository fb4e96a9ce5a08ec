/*
 * Handles what-1 messages for BindPhoneFragment by hiding its loading view and toasting obj, which
 * the sender has to set to a String; other what values are ignored.
 */
package com.evderen.mmj.seller.fragment;

import android.os.Handler;
import android.os.Message;

import com.evderen.mmj.seller.util.ToastUtil;

/**
 * 用于截获异步任务的执行结果
 */
final class BindPhoneHandler extends Handler {
    // Handler所在的Fragment
    final BindPhoneFragment fragment;

    BindPhoneHandler(BindPhoneFragment fragment) {
        this.fragment = fragment;
    }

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
