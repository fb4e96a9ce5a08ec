/*
 * Updates the password clear button and the next button of ArtVipLoginFragment after each password
 * edit, first storing both boxes, trimmed, in the fragment's artName and password. When both are
 * non-empty and the button is hidden, it slides in from slideStartX over 200 ms through
 * PasswordButtonSlideListener; an empty password hides both buttons.
 */
package com.evderen.mmj.seller.fragment;

import android.animation.ObjectAnimator;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.OvershootInterpolator;

/**
 * 密码文本变化监听器
 */
final class PasswordTextWatcher implements TextWatcher {
    // 监听器所在的Fragment
    final ArtVipLoginFragment fragment;

    PasswordTextWatcher(ArtVipLoginFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * 密码缓存非空时, 显示密码删除按钮<br/>
     * 名字密码均缓存非空时, 以动画移出下一步按钮到可见区域
     */
    @Override
    public final void afterTextChanged(Editable s) {
        // Trims, while ArtNameTextWatcher stores the same fields untrimmed; a password of "  "
        // becomes "" and takes the empty branch.
        fragment.artName = fragment.artNameEdit.getText().toString().trim();
        fragment.password = fragment.passwordEdit.getText().toString().trim();
        if (fragment.password.length() > 0) {
            // 判断是否可以激活下一步按钮
            if (fragment.artName.length() > 0) {
                // Skipped once the button is visible, so typing more characters does not restart
                // the slide.
                if (fragment.nextButton.getVisibility() != View.VISIBLE) {
                    // 激活下一步按钮的动画
                    ObjectAnimator oa = ObjectAnimator.ofFloat(fragment.nextButton, "x", fragment.slideStartX, 0).setDuration(
                            200);
                    // 反弹动画效果
                    oa.setInterpolator(new OvershootInterpolator());
                    // 滑动动画过程中让下一步按钮的视图可见
                    oa.addListener(new PasswordButtonSlideListener(this));
                    // 开始动画
                    oa.start();
                }

            } else {
                // A filled password with an empty name keeps the next button hidden.
                fragment.nextButton.setVisibility(View.INVISIBLE);
            }
            // 显示删除按钮
            fragment.passwordClearButton.setVisibility(View.VISIBLE);
        } else {
            fragment.nextButton.setVisibility(View.INVISIBLE);
            fragment.passwordClearButton.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count,
                                        int after) {
        // 预留
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int offset, int pastLen) {
        // 预留
    }

}
