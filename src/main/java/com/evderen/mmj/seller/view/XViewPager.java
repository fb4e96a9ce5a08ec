/*
 * ViewPager that ignores touch swipes unless setPagingEnabled(true) is called, and paging starts
 * off. While paging is disabled, it neither intercepts nor consumes touch events, so they stay
 * with child views. Pages can still be changed in code.
 */
package com.evderen.mmj.seller.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 自定义ViewPager 便于屏蔽左右滑动导致页面跳转
 */
public class XViewPager extends ViewPager {

    private boolean pagingEnabled = false;

    public XViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        if (pagingEnabled) {
            return super.onInterceptTouchEvent(ev);
        } else {
            // Returning false keeps the gesture with the child views instead of starting a page
            // drag.
            return false;
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        if (pagingEnabled) {
            return super.onTouchEvent(ev);
        } else {
            // Not consuming the event means the pager never starts a swipe while paging is
            // disabled.
            return false;
        }
    }

    @Override
    public void setCurrentItem(int item) {

        // The one-argument form always jumps straight to the page without smooth scrolling.
        super.setCurrentItem(item, false);
    }

    public void setPagingEnabled(boolean pagingEnabled) {
        this.pagingEnabled = pagingEnabled;
    }


}
