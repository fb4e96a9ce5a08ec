/*
 * Shows the next button of the ArtVipLoginFragment, reached through the ArtNameTextWatcher that
 * created this listener, when the slide-in starts, so the button is seen while it moves in from
 * slideStartX.
 */
package com.evderen.mmj.seller.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * 从右侧移入功能按钮动画的监听事件<br/>
 * 当动画开始时令按钮可见
 */
final class ArtVipButtonSlideListener extends AnimatorListenerAdapter {
    // 创建此监听器的文本变化监听器
    final ArtNameTextWatcher watcher;

    /**
     * @param watcher 创建此监听器的文本变化监听器
     */
    ArtVipButtonSlideListener(ArtNameTextWatcher watcher) {
        this.watcher = watcher;
    }

    /**
     * 当动画开始时调用此方法,令下一步按钮可见
     */
    @Override
    public final void onAnimationStart(Animator animation) {
        watcher.fragment.nextButton.setVisibility(View.VISIBLE);
    }
}
