/*
 * Clears the name box of an ArtVipLoginFragment when its clear button is clicked; the emptied text
 * then runs ArtNameTextWatcher, which hides the clear button.
 */
package com.evderen.mmj.seller.fragment;

import android.view.View;

/**
 * 艺名清空事件
 */
final class ArtNameClearClickListener implements View.OnClickListener {
    // 用户登录监听器所在的Fragment
    final ArtVipLoginFragment fragment;

    /**
     * @param fragment 用户登录监听器所在的Fragment
     */
    ArtNameClearClickListener(ArtVipLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        // 清空页面的输入框
        fragment.artNameEdit.setText("");
    }
}
