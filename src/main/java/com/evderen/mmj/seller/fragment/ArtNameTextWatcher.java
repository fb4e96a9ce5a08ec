/*
 * Updates the name clear button and the next button of ArtVipLoginFragment after each name edit,
 * first copying both boxes into the fragment's artName and password fields. Once both are
 * non-empty, the next button slides from slideStartX to x 0 over 200 ms with an overshoot.
 */
package com.evderen.mmj.seller.fragment;

import android.animation.ObjectAnimator;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.OvershootInterpolator;

/**
 * 艺名文本变化监听器
 */
final class ArtNameTextWatcher implements TextWatcher {
    // 监听器所在的Fragment
    final ArtVipLoginFragment fragment;

    ArtNameTextWatcher(ArtVipLoginFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * 名字缓存非空时, 显示名字删除按钮<br/>
     * 名字密码均缓存非空时, 以动画移出下一步按钮到可见区域
     */
    @Override
    public final void afterTextChanged(Editable s) {
        // The getters do not trim, so a name of one space counts as filled here.
        fragment.artName = fragment.getArtName();
        fragment.password = fragment.getPassword();
        if (fragment.artName.length() > 0) {
            // 判断是否可以激活下一步按钮
            if (fragment.password.length() > 0) {
                // ArtVipButtonSlideListener makes the button visible as the slide starts, so
                // further keystrokes skip this block instead of restarting the slide.
                if (fragment.nextButton.getVisibility() != View.VISIBLE) {
                    // 激活下一步按钮的动画
                    ObjectAnimator oa = ObjectAnimator.ofFloat(fragment.nextButton, "x", fragment.slideStartX, 0).setDuration(
                            200);
                    // 反弹动画效果
                    oa.setInterpolator(new OvershootInterpolator());
                    // 滑动动画过程中让下一步按钮的视图可见
                    oa.addListener(new ArtVipButtonSlideListener(this));
                    // 开始动画
                    oa.start();
                }

            } else {
                fragment.nextButton.setVisibility(View.INVISIBLE);
            }
            // 显示删除按钮
            fragment.artNameClearButton.setVisibility(View.VISIBLE);
        } else {
            // An empty name hides only the clear button; the next button keeps whatever visibility
            // it already had.
            fragment.artNameClearButton.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count,
                                        int after) {
        // 预留
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before,
                                    int count) {
        // 预留
    }
}
