/*
 * Shows a page from local assets that lists the user's own posts, inside a CustomWebView that
 * carries the ApiClient headers and uses a redirect WebViewClient. Native calls made by the page
 * come back as local results on the "common-html-call-net" path. onLocalData and onLocalError pass
 * them, with the page's callback, to the WebViewClient, while onDataLoaded and onDataError do
 * nothing. onResume reloads the page based on the shared refresh counters in MyApp.
 */
package com.evderen.mmj.seller.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.tracking.analytics.AnalyticsAgent;

import com.evderen.mmj.seller.R;
import com.evderen.mmj.seller.app.MyApp;
import com.evderen.mmj.seller.extrenweb.BaseRedirectionOtherWebViewClient;
import com.evderen.mmj.seller.extrenweb.CustomWebView;
import com.evderen.mmj.seller.extrenweb.WVJBWebViewClient;
import com.evderen.mmj.seller.model.BaseResult;
import com.evderen.mmj.seller.net.ApiClient;
import com.evderen.mmj.seller.net.ResultCode;
import com.evderen.mmj.seller.util.AppUtils;
import com.evderen.mmj.seller.util.AssetLoader;
import com.evderen.mmj.seller.view.LoadingView;
import com.evderen.mmj.seller.view.TitleBarTheme;

import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * 我发布的话题
 */
public class MyIssueActivity extends BaseNetActivity implements View.OnClickListener {

    private final String tag = "MyIssueActivity";

    private CustomWebView webView5;

    private TitleBarTheme titleBar;

    private LoadingView loadingView;

    /**
     * Headers from ApiClient, set on the web view before the first page load.
     */
    private HashMap<String, String> headerMap;

    //请求header的重定向WebViewClient
    private RedirectWebViewClient webViewClient;

    @Override
    protected final void onLocalData(String path, ResultCode resultCode, LinkedHashMap data, Object extraData) {

        if (AppUtils.equalsNotNull("common-html-call-net", path)) {
            // For this path, extraData has to be the page's WVJBResponseCallback, because the cast
            // is unchecked. The result and data go back to the waiting script.
            webViewClient.registerHandlerDealPostAppApiDataResult(resultCode, data, (WVJBWebViewClient.WVJBResponseCallback) extraData);
        }
    }

    @Override
    protected final void onDataLoaded(String path, BaseResult data, Object extraData) {
        //这里面我什么也不做
    }

    @Override
    protected final void onDataError(String path, ResultCode resultCode, BaseResult data, Object extraData) {
        //这里面我什么也不做
    }

    @Override
    protected final void onLocalError(String path, ResultCode resultCode, LinkedHashMap data, Object extraData) {
        if (AppUtils.equalsNotNull("common-html-call-net", path)) {
            // Errors follow the same path as successes, so the page's callback is answered in both
            // cases.
            webViewClient.registerHandlerDealPostAppApiDataResult(resultCode, data, (WVJBWebViewClient.WVJBResponseCallback) extraData);
        }
    }

    @Override
    public void onClick(View v) {

        // Only the title bar's back icon is handled, and it closes the screen.
        switch (v.getId()) {
            case R.id.title_bar_left_icon://返回的icon
                finish();
                break;
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_issue);
        titleBar = (TitleBarTheme) findViewById(R.id.headerBar);
        webView5 = (CustomWebView) findViewById(R.id.webView);
        loadingView = (LoadingView) findViewById(R.id.loadingView);
        titleBar.setLeftIconAndTitle(R.mipmap.goback, getString(R.string.my_issue), this);


        // Headers and the client are set before loadUrl, so the first request already carries
        // them.
        headerMap = ApiClient.getInstance(context).getHeaders();
        webView5.setHeaderMap(headerMap);
        // Passes this activity's hashCode to the client, the same kind of tag the other screens
        // give their requests.
        webViewClient = new RedirectWebViewClient(MyIssueActivity.this, webView5, hashCode());
        webView5.setWebViewClient(webViewClient);

        String assetUrl = AssetLoader.getInstance().getAssetUrl(context);
        // The page file is loaded from the asset base URL that AssetLoader returns.
        webView5.loadUrl(assetUrl + "myfeed_list.html");
    }

    @Override
    public void onPause() {
        super.onPause();
        AnalyticsAgent.onPageEnd(tag);
        AnalyticsAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        AnalyticsAgent.onPageStart(tag);
        AnalyticsAgent.onResume(this);

        // pendingFeedRefreshCount drives reloads across resumes. At 3 the page always reloads, both feed and
        // issue pages are marked stale, and the count drops to 2. At 2 or 1 it reloads only if
        // needRefreshThirdFeed is set, then decrements. At 0 nothing happens. Example: 3 → 2 → 1 → 0,
        // with each step after the first needing needRefreshThirdFeed.
        if (MyApp.pendingFeedRefreshCount != 0) {
            if (MyApp.pendingFeedRefreshCount == 3) {
                webView5.reload();
                MyApp.needRefreshThirdFeed = false;
                MyApp.needRefreshFirstFeed = true;
                MyApp.needRefreshSecondFeed = true;
                MyApp.pendingFeedRefreshCount = 2;
                return;
            } else if ((MyApp.pendingFeedRefreshCount == 2 || MyApp.pendingFeedRefreshCount == 1)) {
                if (MyApp.needRefreshThirdFeed) {
                    webView5.reload();
                    MyApp.needRefreshThirdFeed = false;
                    // Counts down one step only when the third-feed flag was set. Otherwise the
                    // count stays at 2 or 1 until a later resume finds the flag.
                    MyApp.pendingFeedRefreshCount -= 1;
                    return;
                }
            }
        }
    }

    //处理html版本的重定向.
    final class RedirectWebViewClient extends BaseRedirectionOtherWebViewClient {
        public RedirectWebViewClient(Activity activity, WebView webView, int hashCode) {
            super(activity, webView, hashCode);
        }
    }
}
