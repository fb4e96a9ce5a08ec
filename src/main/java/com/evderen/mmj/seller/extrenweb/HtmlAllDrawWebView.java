/*
 * A CustomWebView that calls invalidate before every draw, so each frame schedules the next and
 * the view keeps redrawing while shown.
 */
package com.evderen.mmj.seller.extrenweb;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

/**
 * 每次绘制时都请求重绘，使加入的内容在不滑屏的情况下也能显示。
 */
public class HtmlAllDrawWebView extends CustomWebView {

    public HtmlAllDrawWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HtmlAllDrawWebView(Context context) {
        super(context);
    }

    //重画
    @Override
    protected void onDraw(Canvas canvas) {
        this.invalidate();
        super.onDraw(canvas);
    }


}
