/*
 * Wraps a CustomWebView in a pull-to-refresh container that is its own refresh listener. A pull
 * stops the refresh indicator at once, then reloads the view's first url, or the current page when
 * none is set.
 */
package com.evderen.mmj.seller.extrenweb;

import android.app.Activity;
import android.util.AttributeSet;

import com.evderen.mmj.seller.view.refresh.RefreshDrawableOwner;

public class PullRefreshWebView extends RefreshDrawableOwner implements RefreshDrawableOwner.OnRefreshListener {
    private CustomWebView webView;
    private String firstUrl;

    public PullRefreshWebView(Activity activity) {
        this(activity, null);
    }

    public PullRefreshWebView(Activity activity, AttributeSet attrs) {
        super(activity, attrs);
        // 初始化
        initView(activity);
    }

    public CustomWebView getWebView() {
        return webView;
    }

    void initView(Activity activity){
        setRefreshStyle(5);
        setOnRefreshListener(this);
        webView = new CustomWebView(activity);

        // Callers reach the inner view through getWebView to load pages and set firstUrl.
        addView(webView);
    }


    // abstract method of OnRefreshListener
    @Override
    public void onRefresh() {
        // 刷新完毕，发出结束消息
        setRefreshing(false);
        // 执行刷新
        webView.loadFirstUrl();
    }
}
