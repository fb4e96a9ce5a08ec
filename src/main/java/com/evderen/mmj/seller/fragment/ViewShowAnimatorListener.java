/*
 * Makes one given view visible when the animation it listens to starts, so a view that was hidden
 * can be seen during the animation.
 */
package com.evderen.mmj.seller.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * 视图从消失->可见的动画监听器<br/>
 * 在onAnimationStart()监听器回调方法中，把视图view设置为可见状态
 */
final class ViewShowAnimatorListener extends AnimatorListenerAdapter {
    // 视图所在的Fragment
    final IssueFragment fragment;
    // 动画应用到的指定的视图
    final View view;

    /**
     * @param fragment 指定视图所在的Fragment
     * @param view     动画要应用的视图
     */
    ViewShowAnimatorListener(IssueFragment fragment, View view) {
        this.fragment = fragment;
        // Any view can be passed in; the view given here is the one made visible.
        this.view = view;
    }

    /**
     * 在动画开始时，让Fragment中的指定视图显示出来
     */
    @Override
    public final void onAnimationStart(Animator animation) {
        /**
         * 将动画指定的视图显示出来
         */
        view.setVisibility(View.VISIBLE);
    }
}
