/*
 * Handles the result of connecting to RongCloud after a name-and-password login. Success and a
 * blocked user both record the block flag in LocalCacheStore, open MainActivity and finish the
 * login activity. Any other error and an incorrect token post a what-1 message carrying an error
 * string to the fragment's ArtVipLoginHandler, which hides the loading view and shows the string
 * as a toast.
 */
package com.evderen.mmj.seller.fragment;

import android.content.Intent;
import android.os.Message;

import com.evderen.mmj.seller.R;
import com.evderen.mmj.seller.activity.MainActivity;
import com.evderen.mmj.seller.cache.LocalCacheStore;

import io.rong.imlib.RongIMClient;

/**
 * 连接融云的回调方法, IMToken是否有效的判断, 根据Code和错误信息处理跳转的页面
 */
final class ArtVipLoginConnectCallback extends RongIMClient.ConnectCallback {

    final ArtVipLoginFragment fragment;

    ArtVipLoginConnectCallback(ArtVipLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onError(RongIMClient.ErrorCode code) {// Connect Token 失败
        if (code == RongIMClient.ErrorCode.RC_CONN_USER_BLOCKED) {
            // A blocked user is still sent on to MainActivity, with the flag set to true.
            LocalCacheStore.getInstance(fragment.context).setUserBlock(true);
            fragment.startActivity(new Intent(fragment.context, MainActivity.class));
            fragment.getActivity().finish();
        } else {
            // 向Handler发送连接融云失败的消息
            Message msg = new Message();
            msg.what = 1;
            msg.obj = fragment.getString(R.string.login_rong_cloud_error);
            fragment.handler.sendMessage(msg);
        }
    }

    @Override
    public final void onSuccess(String userid) {// Connect Token 成功
        // Resets the flag to false, clearing a value that a blocked connection may have stored
        // earlier.
        LocalCacheStore.getInstance(fragment.context).setUserBlock(false);
        // 创建跳转界面的Intent，前往主界面
        fragment.startActivity(new Intent(fragment.context, MainActivity.class));
        // 关闭Activity
        fragment.getActivity().finish();
    }

    @Override
    public final void onTokenIncorrect() {// IMToken 错误
        // 向Handler发送连接融云失败的消息
        Message msg = new Message();
        msg.what = 1;
        msg.obj = fragment.getString(R.string.login_rong_cloud_error);
        fragment.handler.sendMessage(msg);
    }
}
