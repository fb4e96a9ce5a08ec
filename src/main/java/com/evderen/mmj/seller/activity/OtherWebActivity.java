/*
 * Opens the URL passed in the "url" extra in an embedded web view and puts the page title in the
 * title bar when loading ends. On Lollipop and later it uses CustomWebView with WebPageClient;
 * below that it uses the Crosswalk-based CustomXWalkView with XWalkPageClient, and only the
 * matching view and client fields are set. Both views receive the ApiClient headers. Results of
 * "common-html-call-net" calls come back through onLocalData or onLocalError and are passed to the
 * active client's bridge callback.
 */
package com.evderen.mmj.seller.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.analytics.agent.AnalyticsAgent;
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

import java.util.HashMap;
import java.util.LinkedHashMap;

import org.xwalk.core.XWalkView;

public class OtherWebActivity extends BaseNetActivity implements View.OnClickListener {

    private final String tag = "OtherWebActivity";

    private TitleBarTheme titleBar;
    private LoadingView loadingView;
    /**
     * Taken from ApiClient in onCreate and given to whichever view is in use.
     */
    private HashMap<String, String> headers;

    /**
     * Exactly one of these two views is set, chosen by the SDK check in onCreate.
     */
    private CustomWebView webView7;
    private CustomXWalkView xWalkView;

    private XWalkPageClient xWalkClient;

    private WebPageClient webViewClient;


    /**
     * An inner class, so it can reach the activity's loadingView and titleBar.
     */
    final class WebPageClient extends BaseRedirectionOtherWebViewClient {

        public WebPageClient(Activity context, WebView webView, int instanceHashCode) {
            super(context, webView, instanceHashCode);
        }

        @Override
        public final void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Each finished load hides the loader and replaces the title with the page's own
            // title.
            loadingView.hide();
            String title = view.getTitle();
            titleBar.setLeftIconAndTitle(R.mipmap.goback, title, OtherWebActivity.this);
        }

        @Override
        public final void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }
    }

    final class XWalkPageClient extends BaseRedirectionOtherResourceClient {

        public XWalkPageClient(Activity context, XWalkView webView, int instanceHashCode) {
            super(context, webView, instanceHashCode);
        }

        @Override
        public final void onLoadFinished(XWalkView view, String url) {
            super.onLoadFinished(view, url);
            // Same steps as WebPageClient.onPageFinished, for the Crosswalk view.
            loadingView.hide();
            String title = view.getTitle();
            titleBar.setLeftIconAndTitle(R.mipmap.goback, title, OtherWebActivity.this);
        }

        @Override
        public final void onLoadStarted(XWalkView view, String url) {
            super.onLoadStarted(view, url);
        }
    }

    @Override
    protected final void onDataLoaded(final String path, BaseResult dataRet, Object classOfT) {

    }

    @Override
    protected final void onDataError(final String path, final ResultCode code, BaseResult dataRet, Object classOfT) {

    }

    @Override
    protected final void onLocalData(final String path, final ResultCode code, LinkedHashMap localResult, Object callHandler) {
        if (AppUtils.equalsNotNull("common-html-call-net", path)) {
            dispatchApiResult(code, localResult, callHandler);
        }
    }

    @Override
    protected final void onLocalError(final String path, final ResultCode code, LinkedHashMap localResult, Object callHandler) {
        if (AppUtils.equalsNotNull("common-html-call-net", path)) {
            dispatchApiResult(code, localResult, callHandler);
        }
    }


    /**
     * Uses the same SDK test as onCreate, so the callback is cast to the type of the client that
     * was actually created. It is synchronized on the activity, so results are passed on one at a
     * time.
     */
    private synchronized void dispatchApiResult(final ResultCode code, LinkedHashMap localResult, Object callHandler) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webViewClient.registerHandlerDealPostAppApiDataResult(code, localResult, (WVJBWebViewClient.WVJBResponseCallback) callHandler);
        } else {
            xWalkClient.registerHandlerDealPostAppApiDataResult(code, localResult, (WVJBResourceClient2XWalk.WVJBResponseCallback) callHandler);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_bar_left_icon:
                finish();
                break;
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setContentView(R.layout.activity_common_web);
            webView7 = (CustomWebView) findViewById(R.id.webView);
        } else {
            setContentView(R.layout.activity_common_web_xwalk);
            xWalkView = (CustomXWalkView) findViewById(R.id.webView);
            // The inherited webView field is set only on this branch.
            webView = xWalkView;
        }

        String url = getIntent().getStringExtra("url");
        titleBar = (TitleBarTheme) findViewById(R.id.headerBar);

        loadingView = (LoadingView) findViewById(R.id.loadingView);
        // The title is empty until the first page finishes loading.
        titleBar.setLeftIconAndTitle(R.mipmap.goback, "", this);

        headers = ApiClient.getInstance(context).getHeaders();

        // The loader stays up until one of the finish callbacks hides it.
        loadingView.show();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // JavaScript is switched on here only for the system WebView.
            webView7.getSettings().setJavaScriptEnabled(true);
            webView7.setHeaderMap(headers);
            webViewClient = new WebPageClient(OtherWebActivity.this, webView7, hashCode());
            webView7.setWebViewClient(webViewClient);
            webView7.loadUrl(url);
        } else {
            xWalkView.setHeaderMap(headers);
            xWalkClient = new XWalkPageClient(OtherWebActivity.this, xWalkView, hashCode());
            xWalkView.setResourceClient(xWalkClient);
            // A null content argument makes XWalkView load the URL itself.
            xWalkView.load(url, null);
        }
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
    }

}
