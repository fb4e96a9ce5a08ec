/*
 * Rebuilds the tab row from a pager adapter's page titles and sets a typeface loaded from the app
 * assets on each tab's text.
 */
package com.evderen.mmj.seller.view;

import android.content.Context;
import android.graphics.Typeface;
import android.support.design.widget.TabLayout;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.ViewGroup;

public class CustomTabLayout extends TabLayout {

  public CustomTabLayout(Context context) {
    super(context);
  }

  public CustomTabLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public CustomTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @Override
  public void setTabsFromPagerAdapter(PagerAdapter adapter) {
    // The font file is loaded again on every call.
    Typeface mTypeface = Typeface.createFromAsset(getContext().getAssets(), "font/fzxbsjw.TTF");
    // 获得 Tab 的数量
    int count = adapter.getCount();
    removeAllTabs();
    ViewGroup tabStrip = (ViewGroup) getChildAt(0);
    for (int i = 0; i < count; i++) {
      addTab(newTab().setText(adapter.getPageTitle(i)));
      // Depends on TabLayout's internal view tree: child 0 is the strip with one view per tab, and
      // child 1 of each tab view is its text view, looked up right after addTab creates the tab.
      ViewGroup tabView = (ViewGroup) tabStrip.getChildAt(i);
      AppCompatTextView tabViewTextView = (AppCompatTextView) tabView.getChildAt(1);
      tabViewTextView.setTypeface(mTypeface, Typeface.NORMAL);
    }
  }

}
