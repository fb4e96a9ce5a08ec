/*
 * A ViewPager whose one-argument setCurrentItem jumps straight to a page; the two-argument
 * overload and swipe paging behave as in ViewPager.
 */
package com.evderen.mmj.seller.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class NoScrollAnimViewPager extends ViewPager {


    public NoScrollAnimViewPager(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    // Switches pages without the smooth-scroll animation
    @Override
    public void setCurrentItem(int item)
    {
        super.setCurrentItem(item, false);
    }
}
