/*
 * Shows ArtVipLoginFragment's next button, reached through the PasswordTextWatcher that created
 * this listener, when the slide-in starts, so the button is visible while it moves.
 */
package com.evderen.mmj.seller.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * 从右侧移入功能按钮动画的监听事件<br/>
 * 当动画开始时令按钮可见
 */
final class PasswordButtonSlideListener extends AnimatorListenerAdapter {
    // 创建此监听器的文本变化监听器
    final PasswordTextWatcher watcher;

    /**
     * @param watcher 创建此监听器的文本变化监听器
     */
    PasswordButtonSlideListener(PasswordTextWatcher watcher) {
        this.watcher = watcher;
    }

    /**
     * 当动画开始时调用此方法,令下一步按钮可见
     */
    @Override
    public final void onAnimationStart(Animator animation) {
        // Both watchers can start a slide, and this guard leaves an already visible button alone.
        if (watcher.fragment.nextButton.getVisibility() != View.VISIBLE) {
            watcher.fragment.nextButton.setVisibility(View.VISIBLE);
        }
    }
}
