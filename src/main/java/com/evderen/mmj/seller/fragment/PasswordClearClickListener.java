/*
 * Empties ArtVipLoginFragment's password box on click; the change runs PasswordTextWatcher, which
 * then hides both the password clear button and the next button.
 */
package com.evderen.mmj.seller.fragment;

import android.view.View;

/**
 * 密码清空事件
 */
final class PasswordClearClickListener implements View.OnClickListener {
    // 用户登录监听器所在的Fragment
    final ArtVipLoginFragment fragment;

    /**
     * @param fragment 用户登录监听器所在的Fragment
     */
    PasswordClearClickListener(ArtVipLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        // 清空页面的输入框
        fragment.passwordEdit.setText("");
    }
}
