/*
 * Hosts a search screen whose content area is a web view: a platform WebView on API 21 and above,
 * an XWalk view below it. onCreate inflates the matching layout, binds the search bar, copies the
 * API client's headers into the web view and installs a client subclass built with this activity
 * and its hash code. Results for "common-html-call-net" reported through onLocalData or
 * onLocalError go to registerApiHandler, which forwards them to whichever client exists for the
 * running API level. The search field's key and text listeners and a delayed title-bar animator
 * are separate classes that receive this activity.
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

import com.evderen.mmj.seller.R;
import com.evderen.mmj.seller.cache.LocalCacheStore;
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
import com.evderen.mmj.seller.view.XEditText;

import com.analytics.agent.AnalyticsAgent;

import java.util.HashMap;
import java.util.LinkedHashMap;

import org.xwalk.core.XWalkView;

public class SearchFriendActivity extends BaseNetActivity {
    @Bind(R.id.rlDefault)
    RelativeLayout rlDefault;
    @Bind(R.id.llTitleBar)
    RelativeLayout llTitleBar;
    @Bind(R.id.tvCancel)
    TextView tvCancel;
    @Bind(R.id.etSearch)
    XEditText etSearch;
    @Bind(R.id.ivClear)
    ImageView ivClear;
    /**
     * onCreate sets only one of these two: webView10 on API 21 and above, xWalkView below. The
     * other stays null.
     */
    CustomWebView webView10;
    CustomXWalkView xWalkView;

    private final String tag = "SearchFriendActivity";
    private HashMap<String, String> headers;
    private RedirectWebViewClient webViewClient;
    private RedirectResourceClient resourceClient;
    private String uid;
    private int page = 1;

    /**
     * Network request results are not acted on here; the screen reacts only to the local calls
     * below.
     */
    @Override
    protected final void onDataLoaded(String action, BaseResult result, Object extra) {

    }

    @Override
    protected final void onDataError(String action, ResultCode errorCode, BaseResult result, Object extra) {

    }

    @Override
    protected final void onLocalData(String action, ResultCode errorCode, LinkedHashMap params, Object callback) {
        // The success and error paths both pass the outcome to registerApiHandler, so the page's
        // callback is answered either way.
        if (AppUtils.equalsNotNull("common-html-call-net", action)) {
            registerApiHandler(errorCode, params, callback);
        }
    }

    @Override
    protected final void onLocalError(String action, ResultCode errorCode, LinkedHashMap params, Object callback) {
        if (AppUtils.equalsNotNull("common-html-call-net", action)) {
            registerApiHandler(errorCode, params, callback);
        }
    }

    final class RedirectWebViewClient extends BaseRedirectionOtherWebViewClient {

        public RedirectWebViewClient(Activity activity, WebView webView, int netHash) {
            super(activity, webView, netHash);
        }
    }

    final class RedirectResourceClient extends BaseRedirectionOtherResourceClient {

        public RedirectResourceClient(Activity activity, XWalkView view, int netHash) {
            super(activity, view, netHash);
        }
    }

    /**
     * This API level check mirrors the one in onCreate, so it reaches the client that was actually
     * created. The untyped callback is cast to that client's response type, and a callback of the
     * other kind would throw ClassCastException. Because the method is synchronized, two results
     * are never forwarded at the same moment.
     */
    private synchronized void registerApiHandler(ResultCode errorCode, final LinkedHashMap<String, Object> params, Object callback) {
        if (Build.VERSION.SDK_INT >= 21) {
            webViewClient.registerHandlerDealPostAppApiDataResult(errorCode, params, (WVJBWebViewClient.WVJBResponseCallback) callback);
        } else {
            resourceClient.registerHandlerDealPostAppApiDataResult(errorCode, params, (WVJBResourceClient2XWalk.WVJBResponseCallback) callback);
        }
    }

    @OnClick(R.id.tvCancel)
    public void onClickCancel() {
        finish();
    }

    @OnClick(R.id.ivClear)
    public void onClickClear() {
        etSearch.setText("");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= 21) {
            setContentView(R.layout.activity_search_friend);
            webView10 = ((CustomWebView) findViewById(R.id.webView));
        } else {
            setContentView(R.layout.activity_search_friend_xwalk);
            xWalkView = (CustomXWalkView) findViewById(R.id.webView);
            // The XWalk view is also stored in the inherited webView field.
            webView = xWalkView;
        }
        // Binding must follow setContentView because the binder looks the views up in the inflated
        // layout. The web view is found by hand above because its type depends on which layout was
        // chosen.
        ButterKnife.bind(this);

        headers = ApiClient.getInstance(context).getHeaders();

        // getInstance(context) is called before the static getString read, and its return value is
        // not kept. An absent uid yields an empty string.
        LocalCacheStore.getInstance(context);
        uid = LocalCacheStore.getString("uid", "");

        if (Build.VERSION.SDK_INT >= 21) {
            webView10.getSettings().setJavaScriptEnabled(true);
            webView10.setHeaderMap(headers);

            webViewClient = new RedirectWebViewClient(this, webView10, hashCode());
            webView10.setWebViewClient(webViewClient);
        } else {
            xWalkView.setHeaderMap(headers);

            resourceClient = new RedirectResourceClient(this, xWalkView, hashCode());
            xWalkView.setResourceClient(resourceClient);
        }

        etSearch.setOnKeyListener(new SearchFriendKeyListener(this));
        etSearch.addTextChangedListener(new SearchFriendTextWatcher(this));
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

        // The title-bar animator is posted on the search field and runs 400 ms after resume.
        etSearch.postDelayed(new SearchFriendTitleBarAnimator(this), 400);
    }

}
