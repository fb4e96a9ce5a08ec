/*
 * Shows an external search page with its title in the title bar. On API 21 and above it loads the
 * page in a CustomWebView with a bridge WebViewClient; below that it uses a Crosswalk
 * CustomXWalkView, and the inherited webView field is assigned to it. Headers from ApiClient are
 * attached on both paths. Bridge results from onLocalData and onLocalError go through
 * dispatchJsCall to the client created for the same SDK level. Each finished page load hides the
 * loading view and puts the page title into the title bar; the back icon closes the screen.
 */
package com.evderen.mmj.seller.activity;

import android.app.Activity;
import android.graphics.Bitmap;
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

public class YiSearchActivity extends BaseNetActivity implements View.OnClickListener {

    /**
     * Page name passed to AnalyticsAgent.
     */
    private final String tag = "YiSearchActivity";

    private TitleBarTheme titleBar;

    private LoadingView loadingView;
    private HashMap<String, String> headerMap;

    /**
     * Set only on API 21 and above; xwalkView and xwalkClient are set only below it.
     */
    private CustomWebView webView13;
    private CustomXWalkView xwalkView;
    private YiSearchWebViewClient webViewClient;
    private YiSearchXWalkResourceClient xwalkClient;

    /**
     * Network responses are not handled on this screen.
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
     * The same SDK test as onCreate picks the client that was actually created. The callback in
     * extra is cast to that client's callback type, and delivery is serialized on the activity.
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
        // The Crosswalk layout is used below API 21, and the inherited webView points at
        // it.
        if (Build.VERSION.SDK_INT >= 21) {
            setContentView(R.layout.activity_yi_search);
            webView13 = (CustomWebView) findViewById(R.id.webView);
        } else {
            setContentView(R.layout.activity_yi_search_xwalk);
            xwalkView = (CustomXWalkView) findViewById(R.id.webView);
            webView = xwalkView;
        }
        titleBar = (TitleBarTheme) findViewById(R.id.headerBar);
        loadingView = (LoadingView) findViewById(R.id.loadingView);
        // The title starts as the string resource and is replaced by the page title each time a
        // load finishes.
        titleBar.setLeftIconAndTitle(R.mipmap.goback, getString(R.string.yisou), this);
        headerMap = ApiClient.getInstance(context).getHeaders();
        // Stays visible until the first page-finish callback hides it.
        loadingView.show();
        if (Build.VERSION.SDK_INT >= 21) {
            // JavaScript is enabled only on the WebView path; the Crosswalk path relies on that
            // view's defaults.
            webView13.getSettings().setJavaScriptEnabled(true);
            webView13.setHeaderMap(headerMap);

            webViewClient = new YiSearchWebViewClient(YiSearchActivity.this, webView13, hashCode());
            webView13.setWebViewClient(webViewClient);
            webView13.loadUrl("https://auction.site.example/search/");
        } else {
            xwalkView.setHeaderMap(headerMap);

            xwalkClient = new YiSearchXWalkResourceClient(this, xwalkView, hashCode());
            xwalkView.setResourceClient(xwalkClient);
            // The null content argument makes Crosswalk load the URL.
            xwalkView.load("https://auction.site.example/search/", null);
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
        // Only the left back icon closes the screen.
        if (view.getId() == R.id.title_bar_left_icon) {
            finish();
        }
    }

    /**
     * Crosswalk client for devices below API 21.
     */
    final class YiSearchXWalkResourceClient extends BaseRedirectionOtherResourceClient {
        public YiSearchXWalkResourceClient(Activity pActivity, XWalkView xWalkView, int requestTag) {
            super(pActivity, xWalkView, requestTag);
        }

        @Override
        public final void onLoadStarted(XWalkView view, String url) {
            super.onLoadStarted(view, url);
        }

        @Override
        public final void onLoadFinished(XWalkView view, String url) {
            super.onLoadFinished(view, url);
            YiSearchActivity.this.loadingView.hide();
            String title = view.getTitle();
            // The title bar shows the document title of the page that just loaded, keeping the
            // back icon and this listener.
            titleBar.setLeftIconAndTitle(R.mipmap.goback, title, YiSearchActivity.this);
        }
    }

    /**
     * Client for API 21 and above, matching the Crosswalk client's behaviour.
     */
    final class YiSearchWebViewClient extends BaseRedirectionOtherWebViewClient {
        public YiSearchWebViewClient(Activity pActivity, WebView webView, int requestTag) {
            super(pActivity, webView, requestTag);
        }

        @Override
        public final void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public final void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            YiSearchActivity.this.loadingView.hide();
            String title = view.getTitle();
            // Every finished load, including later navigations inside the page, replaces the
            // title.
            titleBar.setLeftIconAndTitle(R.mipmap.goback, title, YiSearchActivity.this);
        }
    }
}
