/*
 * Grid view that measures to the full height of all its rows instead of a scrolling height.
 */
package com.evderen.mmj.seller.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class ExpandGridView extends GridView {
  public ExpandGridView(Context context) {
    super(context);
  }

  public ExpandGridView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // Shifted right by two because MeasureSpec keeps its mode in the top two bits; AT_MOST lets
    // GridView report its whole content height.
    heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
  }
}
