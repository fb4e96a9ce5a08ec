/*
 * Shows the registration agreement web page. On API 21 and above it uses a CustomWebView with a
 * WebViewClient-based bridge client; below that it uses a Crosswalk CustomXWalkView with a
 * resource client, and the inherited webView field points at it. Both paths attach the ApiClient
 * headers, show the loading view until the page finishes, and send bridge results from onLocalData
 * and onLocalError through dispatchJsCall. dispatchJsCall picks the client using the same SDK
 * check as onCreate. The close icon in the title bar finishes the activity.
 */
package com.evderen.mmj.seller.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.evderen.mmj.seller.R;
import com.evderen.mmj.seller.extrenweb.BaseRedirectionOtherResourceClient;
import com.evderen.mmj.seller.extrenweb.BaseRedirectionOtherWebViewClient;
import com.evderen.mmj.seller.extrenweb.CustomWebView;
import com.evderen.mmj.seller.extrenweb.CustomXWalkView;
import com.evderen.mmj.seller.extrenweb.WVJBResourceClient2XWalk;
import com.evderen.mmj.seller.extrenweb.WVJBWebViewClient;
import com.evderen.mmj.seller.model.BaseResult;
import com.evderen.mmj.seller.net.ApiClient;
import com.evderen.mmj.seller.net.ResultCode;
import com.evderen.mmj.seller.util.AppUtils;
import com.evderen.mmj.seller.view.LoadingView;
import com.evderen.mmj.seller.view.TitleBarTheme;
import com.stats.analytics.AnalyticsAgent;

import java.util.HashMap;
import java.util.LinkedHashMap;

import org.xwalk.core.XWalkView;

public class UserDealActivity extends BaseNetActivity implements View.OnClickListener {

    /**
     * Page name reported to AnalyticsAgent on resume and pause.
     */
    private final String tag = "UserDealActivity";

    private TitleBarTheme titleBar;

    private LoadingView loadingView;
    private HashMap<String, String> headerMap;

    /**
     * Only one of these two views, and only one of the two clients below, is ever set, depending
     * on the SDK level at onCreate.
     */
    private CustomWebView webView12;
    private CustomXWalkView xwalkView;
    private UserDealWebViewClient webViewClient;
    private UserDealXWalkResourceClient xwalkClient;

    /**
     * API responses are ignored on this screen; only bridge callbacks are handled.
     */
    @Override
    protected final void onDataLoaded(String url, final BaseResult baseResult, Object tag) {
    }

    @Override
    protected final void onDataError(String url, ResultCode resultCode, BaseResult baseResult, Object tag) {
    }

    @Override
    protected final void onLocalData(String action, ResultCode resultCode, LinkedHashMap callbackData, Object extra) {
        if (AppUtils.equalsNotNull("common-html-call-net", action)) {
            dispatchJsCall(resultCode, callbackData, extra);
        }
    }

    @Override
    protected final void onLocalError(String action, ResultCode resultCode, LinkedHashMap callbackData, Object extra) {
        if (AppUtils.equalsNotNull("common-html-call-net", action)) {
            dispatchJsCall(resultCode, callbackData, extra);
        }
    }

    /**
     * The SDK check mirrors onCreate, so it always reaches the client that exists. extra must be
     * the callback type of that client's bridge. The method is synchronized on the activity, so
     * concurrent results are delivered one at a time.
     */
    private synchronized void dispatchJsCall(ResultCode resultCode, LinkedHashMap callbackData, Object extra) {
        if (Build.VERSION.SDK_INT >= 21) {
            webViewClient.registerHandlerDealPostAppApiDataResult(resultCode, callbackData, (WVJBWebViewClient.WVJBResponseCallback) extra);
        } else {
            xwalkClient.registerHandlerDealPostAppApiDataResult(resultCode, callbackData, (WVJBResourceClient2XWalk.WVJBResponseCallback) extra);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both layouts use the id webView but hold different view types, so the cast must match
        // the layout.
        if (Build.VERSION.SDK_INT >= 21) {
            setContentView(R.layout.activity_user_deal);
            webView12 = (CustomWebView) findViewById(R.id.webView);
        } else {
            setContentView(R.layout.activity_user_deal_xwalk);
            xwalkView = (CustomXWalkView) findViewById(R.id.webView);
            // The inherited webView is set only on the Crosswalk path.
            webView = xwalkView;
        }

        titleBar = (TitleBarTheme) findViewById(R.id.headerBar);
        loadingView = (LoadingView) findViewById(R.id.loadingView);
        // initViews runs before rightIcon is touched.
        titleBar.initViews();
        titleBar.rightIcon.setVisibility(View.VISIBLE);
        titleBar.rightIcon.setImageResource(R.mipmap.st_close);
        titleBar.rightIcon.setOnClickListener(this);
        titleBar.setRootBackgroundColor(Color.TRANSPARENT);
        headerMap = ApiClient.getInstance(context).getHeaders();
        // Shown until onPageFinished or onLoadFinished hides it.
        loadingView.show();
        if (Build.VERSION.SDK_INT >= 21) {
            // JavaScript is enabled explicitly only on the WebView path; the Crosswalk view's
            // settings are left unchanged.
            webView12.getSettings().setJavaScriptEnabled(true);
            webView12.setHeaderMap(headerMap);

            webViewClient = new UserDealWebViewClient(UserDealActivity.this, webView12, hashCode());
            webView12.setWebViewClient(webViewClient);
            webView12.loadUrl("https://wap.site.example/register/agreement");
        } else {
            xwalkView.setHeaderMap(headerMap);

            xwalkClient = new UserDealXWalkResourceClient(this, xwalkView, hashCode());
            xwalkView.setResourceClient(xwalkClient);
            // Crosswalk's load with null content loads the URL itself.
            xwalkView.load("https://wap.site.example/register/agreement", null);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsAgent.onPageStart(tag);
        AnalyticsAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        AnalyticsAgent.onPageEnd(tag);
        AnalyticsAgent.onPause(this);
    }

    @Override
    public void onClick(View view) {
        // Only the right close icon is handled; other clicks do nothing.
        if (view.getId() == R.id.title_bar_right_icon) {
            finish();
        }
    }

    /**
     * Crosswalk client used below API 21; it hides the loading view when the page finishes.
     */
    final class UserDealXWalkResourceClient extends BaseRedirectionOtherResourceClient {
        public UserDealXWalkResourceClient(Activity pActivity, XWalkView xWalkView, int requestTag) {
            super(pActivity, xWalkView, requestTag);
        }

        @Override
        public final void onLoadStarted(XWalkView view, String url) {
            super.onLoadStarted(view, url);
        }

        @Override
        public final void onLoadFinished(XWalkView view, String url) {
            super.onLoadFinished(view, url);
            UserDealActivity.this.loadingView.hide();
        }
    }

    /**
     * WebView client used on API 21 and above; it also hides the loading view on finish.
     */
    final class UserDealWebViewClient extends BaseRedirectionOtherWebViewClient {
        public UserDealWebViewClient(Activity pActivity, WebView webView, int requestTag) {
            super(pActivity, webView, requestTag);
        }

        @Override
        public final void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public final void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            UserDealActivity.this.loadingView.hide();
        }
    }
}
