/*
 * A WebView that grows as tall as its content, by swapping the parent's height limit for a very
 * large AT_MOST bound before normal measuring.
 */
package com.evderen.mmj.seller.extrenweb;

import android.content.Context;
import android.util.AttributeSet;

public class AutoHeightWebView extends CustomWebView {

    public AutoHeightWebView(Context context) {
        super(context);
    }

    public AutoHeightWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Let the height grow with the content instead of the parent's limit
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, 	MeasureSpec.AT_MOST);
        // The size is shifted right by two because a MeasureSpec keeps its mode in the top two
        // bits, so the size must fit in the remaining thirty.
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
