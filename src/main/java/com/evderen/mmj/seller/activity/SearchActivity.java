/*
 * Search screen whose content is shown in a web view: Lollipop and later use the platform-based
 * CustomWebView, while older versions use a Crosswalk view. The same SDK check picks the layout,
 * the view client and the callback route, so exactly one of webViewClient or resourceClient is
 * ever created. Results for the common-html-call-net path come back through onLocalData or
 * onLocalError and are handed to that client's bridge callback.
 */
package com.evderen.mmj.seller.activity;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.analytics.agent.AnalyticsAgent;
import com.evderen.mmj.seller.R;
import com.evderen.mmj.seller.extrenweb.BaseRedirectionOtherResourceClient;
import com.evderen.mmj.seller.extrenweb.BaseRedirectionOtherWebViewClient;
import com.evderen.mmj.seller.extrenweb.CustomWebView;
import com.evderen.mmj.seller.extrenweb.CustomXWalkView;
import com.evderen.mmj.seller.extrenweb.WVJBResourceClient2XWalk;
import com.evderen.mmj.seller.extrenweb.WVJBWebViewClient;
import com.evderen.mmj.seller.cache.LocalCacheStore;
import com.evderen.mmj.seller.model.BaseResult;
import com.evderen.mmj.seller.net.ApiClient;
import com.evderen.mmj.seller.net.ResultCode;
import com.evderen.mmj.seller.util.AppUtils;
import com.evderen.mmj.seller.view.XEditText;

import java.util.HashMap;
import java.util.LinkedHashMap;

import org.xwalk.core.XWalkView;

public class SearchActivity extends BaseNetActivity {

    @Bind(R.id.etSearch)
    XEditText etSearch;
    @Bind(R.id.ivClear)
    ImageView ivClear;
    @Bind(R.id.tvCancel)
    TextView tvCancel;
    @Bind(R.id.llTitleBar)
    RelativeLayout llTitleBar;
    @Bind(R.id.rlDefault)
    RelativeLayout rlDefault;
    CustomWebView webView9;

    private final String tag = "SearchActivity";

    CustomXWalkView xWalkView;
    private int page = 1;

    private String uid;
    private HashMap<String, String> headerMap;
    private WebViewRedirectionClient webViewClient;
    private XWalkRedirectionClient resourceClient;

    /**
     * Repeats the SDK check from onCreate so that it reaches the client that was actually created.
     * extra must be that client's response callback type, or the cast fails. synchronized keeps
     * two results from being registered at once.
     */
    private synchronized void registerApiHandler(ResultCode code, LinkedHashMap parameters, Object extra) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webViewClient.registerHandlerDealPostAppApiDataResult(code, parameters, (WVJBWebViewClient.WVJBResponseCallback) extra);
        } else {
            resourceClient.registerHandlerDealPostAppApiDataResult(code, parameters, (WVJBResourceClient2XWalk.WVJBResponseCallback) extra);
        }
    }

    @Override
    protected final void onLocalData(String apiPath, ResultCode resultCode, LinkedHashMap parameters, Object extra) {
        // Success and failure take the same route; resultCode is passed along so the receiving
        // side can tell them apart.
        if (AppUtils.equalsNotNull("common-html-call-net", apiPath)) {
            registerApiHandler(resultCode, parameters, extra);
        }
    }

    @Override
    protected final void onLocalError(String apiPath, ResultCode resultCode, LinkedHashMap parameters, Object extra) {
        if (AppUtils.equalsNotNull("common-html-call-net", apiPath)) {
            registerApiHandler(resultCode, parameters, extra);
        }
    }

    @Override
    protected final void onDataLoaded(String apiPath, BaseResult result, Object extra) {

    }

    @Override
    protected final void onDataError(String apiPath, ResultCode resultCode, BaseResult result, Object extra) {

    }

    @OnClick(R.id.ivClear)
    public void onClickClear() {
        etSearch.setText("");
    }

    @OnClick(R.id.tvCancel)
    public void onClickCancel() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setContentView(R.layout.activity_search);
            webView9 = (CustomWebView) findViewById(R.id.webView);
        } else {
            setContentView(R.layout.activity_search_xwalk);
            xWalkView = (CustomXWalkView) findViewById(R.id.webView);
            // The Crosswalk view is also stored in the inherited webView field; the Lollipop
            // branch does not set it.
            webView = xWalkView;
        }
        // Binding has to follow setContentView so the annotated views resolve in whichever layout
        // was chosen.
        ButterKnife.bind(this);

        headerMap = ApiClient.getInstance(context).getHeaders();
        uid = LocalCacheStore.getInstance(context).getString("uid", "");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView9.getSettings().setJavaScriptEnabled(true);
            webView9.setHeaderMap(headerMap);
            webViewClient = new WebViewRedirectionClient(SearchActivity.this, webView9, hashCode());
            webView9.setWebViewClient(webViewClient);
        } else {
            xWalkView.setHeaderMap(headerMap);
            resourceClient = new XWalkRedirectionClient(SearchActivity.this, xWalkView, hashCode());
            xWalkView.setResourceClient(resourceClient);
        }

        // Key presses and text changes in the search box are handled by listeners bound to this
        // activity.
        etSearch.setOnKeyListener(new SearchKeyListener(this));
        etSearch.addTextChangedListener(new SearchTextWatcher(this));
    }

    /**
     * Named subclasses that only pass this activity, its view and its hash code on to the
     * redirect-handling base clients.
     */
    final class WebViewRedirectionClient extends BaseRedirectionOtherWebViewClient {

        public WebViewRedirectionClient(Activity activity, WebView webView, int hashCode) {
            super(activity, webView, hashCode);
        }
    }

    final class XWalkRedirectionClient extends BaseRedirectionOtherResourceClient {

        public XWalkRedirectionClient(Activity activity, XWalkView xWalkView, int srcHashCode) {
            super(activity, xWalkView, srcHashCode);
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

        // Runs 400 ms after every resume, not only on first display.
        etSearch.postDelayed(new SearchTitleBarAnimator(this), 400);
    }
}
