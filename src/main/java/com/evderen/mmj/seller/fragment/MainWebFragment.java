/*
 * Shows one feed as an HTML page in a pull-to-refresh web view and reloads it when shared app-wide
 * flags request it. lazyLoad builds the feed URL from the asset base and feedType, attaches the
 * API headers and installs a new WebView client tagged with this fragment's hashCode. Replies to
 * the page's "common-html-call-net" requests come back through the map callbacks and are handed to
 * that client. onResume reads static counters in MyApp so that, after a refresh request, feeds 0
 * and 1 each reload.
 */
package com.evderen.mmj.seller.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.evderen.mmj.seller.R;
import com.evderen.mmj.seller.app.MyApp;
import com.evderen.mmj.seller.extrenweb.BaseRedirectionOtherWebViewClient;
import com.evderen.mmj.seller.extrenweb.CustomWebView;
import com.evderen.mmj.seller.extrenweb.PullRefreshWebView;
import com.evderen.mmj.seller.extrenweb.WVJBWebViewClient;
import com.evderen.mmj.seller.model.BaseResult;
import com.evderen.mmj.seller.net.ApiClient;
import com.evderen.mmj.seller.net.ResultCode;
import com.evderen.mmj.seller.util.AppUtils;
import com.evderen.mmj.seller.util.AssetLoader;

import java.util.HashMap;
import java.util.LinkedHashMap;

public final class MainWebFragment extends BaseNetFragment {
    private final String logTag = "MainWebFragment";
    private PullRefreshWebView refreshWebView;
    private MainWebViewClient webViewClient;
    private HashMap<String, String> headerMap;
    private String feedUrl;
    /**
     * Sent as the type query parameter; saved in onSaveInstanceState and restored in onCreateView,
     * because a fragment recreated by the system through its constructor starts at 0.
     */
    private int feedType;

    public static MainWebFragment newInstance(int type) {
        MainWebFragment fragment = new MainWebFragment();
        // Type 3 is stored as 4, so newInstance(3) loads feed_list.html?type=4; every other value
        // is used unchanged.
        if (type == 3) {
            fragment.feedType = 4;
        } else {
            fragment.feedType = type;
        }
        return fragment;
    }

    @Override
    public void lazyLoad() {
        super.lazyLoad();
        // Headers, URL and client are rebuilt on each call, so a reload from onResume uses the
        // current API headers.
        headerMap = ApiClient.getInstance(context).getHeaders();

        CustomWebView webView = refreshWebView.getWebView();

        // For example, feedType 1 gives the asset base followed by "feed_list.html?type=1".
        feedUrl = AssetLoader.getInstance().getAssetUrl(context) + "feed_list.html?type=" + feedType;
        refreshWebView.getWebView().setFirstUrl(feedUrl);

        webView.setHeaderMap(headerMap);
        webView.setBackgroundColor(this.getResources().getColor(R.color.white));

        // The map callbacks below dereference webViewClient, so they rely on lazyLoad having run
        // first.
        webViewClient = new MainWebViewClient(activity, webView, hashCode());

        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(new JsAlertWebChromeClient(this));

        webView.loadUrl(feedUrl);


    }

    @Override
    protected void onSuccess(String action, ResultCode code, BaseResult result) {

    }

    @Override
    protected void onSuccessWithMap(String action, ResultCode code, LinkedHashMap
            reqParams, Object extra) {
        // extra is cast to the page's WVJBResponseCallback without a check; success and failure
        // both hand the result back to the client.
        if (AppUtils.equalsNotNull("common-html-call-net", action)) {
            webViewClient.registerHandlerDealPostAppApiDataResult(code, reqParams, (WVJBWebViewClient.WVJBResponseCallback) extra);
        }
    }

    @Override
    protected void onFailure(String action, ResultCode code, BaseResult result) {

    }


    @Override
    protected void onFailureWithMap(String action, ResultCode code, LinkedHashMap
            reqParams, Object extra) {
        // Same hand-off as on success, so the page also learns of failed requests.
        if (AppUtils.equalsNotNull("common-html-call-net", action)) {

            webViewClient.registerHandlerDealPostAppApiDataResult(code, reqParams, (WVJBWebViewClient.WVJBResponseCallback) extra);

        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle
            savedInstanceState) {
        if (savedInstanceState != null) {
            // A stored 0 is skipped, which leaves the field at its default of 0 anyway.
            int type = savedInstanceState.getInt("feedType");
            if (type != 0) {
                this.feedType = type;
            }
        }
        refreshWebView = new PullRefreshWebView(activity);
        return refreshWebView;
    }

    @Override
    public void onPause() {
        super.onPause();
        com.c.a.b_2.b(logTag);
    }

    @Override
    public void onResume() {
        super.onResume();
        com.c.a.b_2.a(logTag);
        // At 3, the resuming fragment reloads; if it is feed 0 or 1 it then clears its own flag,
        // raises the other flags and sets the count to 2. At 2 and 1, feed 0 or 1 reloads only
        // while its own flag is set, then clears it and lowers the count. Example: count 3, feed 0
        // reloads (count 2, second flag set); feed 1 then reloads (count 1); feed 0 resuming again
        // does nothing.
        if (MyApp.pendingFeedRefreshCount != 0) {
            if (MyApp.pendingFeedRefreshCount == 3) {
                // Any feedType reloads here, but only types 0 and 1 update the flags, so a type 4
                // fragment leaves the count at 3.
                lazyLoad();
                if (this.feedType == 0) {
                    MyApp.needRefreshFirstFeed = false;
                    MyApp.needRefreshSecondFeed = true;
                    MyApp.needRefreshThirdFeed = true;
                    MyApp.pendingFeedRefreshCount = 2;
                } else if (this.feedType == 1) {
                    MyApp.needRefreshSecondFeed = false;
                    MyApp.needRefreshFirstFeed = true;
                    MyApp.needRefreshThirdFeed = true;
                    MyApp.pendingFeedRefreshCount = 2;
                }
            } else if (MyApp.pendingFeedRefreshCount == 2) {
                if (this.feedType == 0) {
                    if (MyApp.needRefreshFirstFeed) {
                        lazyLoad();
                        MyApp.needRefreshFirstFeed = false;
                        MyApp.pendingFeedRefreshCount = 1;
                    }
                } else {
                    if (this.feedType == 1) {
                        if (MyApp.needRefreshSecondFeed) {
                            lazyLoad();
                            MyApp.needRefreshSecondFeed = false;
                            MyApp.pendingFeedRefreshCount = 1;
                        }
                    }
                }
            } else if (MyApp.pendingFeedRefreshCount == 1) {
                if (this.feedType == 0) {
                    if (MyApp.needRefreshFirstFeed) {
                        lazyLoad();
                        MyApp.needRefreshFirstFeed = false;
                        MyApp.pendingFeedRefreshCount = 0;
                    }
                } else {
                    if (this.feedType == 1) {
                        if (MyApp.needRefreshSecondFeed) {
                            lazyLoad();
                            MyApp.needRefreshSecondFeed = false;
                            MyApp.pendingFeedRefreshCount = 0;
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("feedType", feedType);
    }


    /**
     * Takes all its behaviour, including registerHandlerDealPostAppApiDataResult used above, from
     * BaseRedirectionOtherWebViewClient.
     */
    final class MainWebViewClient extends BaseRedirectionOtherWebViewClient {

        public MainWebViewClient(Activity context, WebView jsWebView, int mRequestTag) {
            super(context, jsWebView, mRequestTag);
        }


    }
}
