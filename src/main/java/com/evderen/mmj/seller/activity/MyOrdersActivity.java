/*
 * Shows the seller's order page in a web view. On Lollipop and newer it uses the platform WebView;
 * below that it uses a Crosswalk XWalkView. onCreate picks the layout and view by SDK level,
 * passes the API client's headers to the view, installs the matching client and loads the page.
 * Results of calls the page makes through the app come back via onLocalData or onLocalError.
 * registerResultHandler forwards them to whichever client was installed, using the same SDK test.
 * When a page finishes, the spinner hides and the title bar shows the page title.
 */
package com.evderen.mmj.seller.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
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

import java.util.HashMap;
import java.util.LinkedHashMap;

import org.xwalk.core.XWalkView;

/*
 * 我的订单（网页）
 */
public class MyOrdersActivity extends BaseNetActivity implements View.OnClickListener
{
    private final String tag = "MyOrdersActivity";

    private TitleBarTheme titleBar;
    private LoadingView loadingView;
    @SuppressWarnings("deprecation")
    private CustomWebView webView6;
    private CustomXWalkView xWalkView;
    /**
     * Only one of these two clients is set, matching the SDK branch taken in onCreate.
     */
    private WebViewClient2 webViewClient;
    private OrdersResourceClient xWalkClient;
    private HashMap<String, String> headerMap;

    @Override
    protected final void onDataLoaded(String resultURL, BaseResult result, Object parameter) { }
    @Override
    protected final void onDataError(String errorAPI, ResultCode errorCode, BaseResult result, Object parameter) { }
    @Override
    protected final void onLocalData(String resultURL, ResultCode errorCode, LinkedHashMap apiInputData, Object parameter)
    {
        // Only results tagged "common-html-call-net" reach the web client; all others are dropped.
        if (AppUtils.equalsNotNull("common-html-call-net", resultURL))
            registerResultHandler(errorCode, apiInputData, parameter);
    }
    @Override
    protected final void onLocalError(String errorAPI, ResultCode errorCode, LinkedHashMap apiInputData, Object parameter)
    {
        if (AppUtils.equalsNotNull("common-html-call-net", errorAPI))
            registerResultHandler(errorCode, apiInputData, parameter);
    }
    /**
     * Synchronized on the activity, so results are forwarded one at a time. The parameter must be
     * the callback type of the client in use, or the cast throws.
     */
    private synchronized void registerResultHandler(ResultCode errorCode, LinkedHashMap apiInputData, Object parameter)
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            webViewClient.registerHandlerDealPostAppApiDataResult(errorCode, apiInputData, (WVJBWebViewClient.WVJBResponseCallback) parameter);
        else xWalkClient.registerHandlerDealPostAppApiDataResult(errorCode, apiInputData, (WVJBResourceClient2XWalk.WVJBResponseCallback) parameter);
    }

    @SuppressWarnings("deprecation")
    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {  setContentView(R.layout.activity_common_web); webView6 = (CustomWebView) this.findViewById(R.id.webView); }
        else{ setContentView(R.layout.activity_common_web_xwalk);
              // The XWalk view is also stored in the inherited webView field.
              xWalkView = (CustomXWalkView) this.findViewById(R.id.webView); webView = xWalkView; }
        titleBar = (TitleBarTheme) this.findViewById(R.id.headerBar);
        loadingView = (LoadingView) this.findViewById(R.id.loadingView);
        titleBar.setLeftIconAndTitle(R.mipmap.goback, getString(R.string.my_order), this);
        // The API client's headers are attached to the page requests of either view.
        headerMap = ApiClient.getInstance(this.context).getHeaders();
        // Stays visible until the first page finishes loading in either client.
        loadingView.show();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            webView6.getSettings().setJavaScriptEnabled(true);
            webView6.setHeaderMap(headerMap);
            webView6.setWebViewClient(webViewClient = new WebViewClient2(this, webView6, this.hashCode()));
            webView6.loadUrl("https://wap.seller.example/seller/order/lists");
        }
        else
        {
            xWalkView.setHeaderMap(headerMap);
            xWalkView.setResourceClient(xWalkClient = new OrdersResourceClient(this, xWalkView, this.hashCode()));
            xWalkView.load("https://wap.seller.example/seller/order/lists", null);
        }
    }
    @Override public void onClick(View v)
    {
        // Only the title bar's left icon is handled, and it closes the screen.
        switch (v.getId()){ case R.id.title_bar_left_icon:this.finish(); break; }
    }

    final class WebViewClient2 extends BaseRedirectionOtherWebViewClient
    {
        public WebViewClient2(Activity activity, WebView webView, int hc) { super(activity, webView, hc); }

        @Override public void onPageStarted(WebView view, String url, Bitmap favicon) { super.onPageStarted(view, url, favicon); }
        @Override public void onPageFinished(WebView view, String url) { super.onPageFinished(view, url);
            loadingView.hide();
            // Replaces the initial "my order" title with the loaded page's title.
            titleBar.setLeftIconAndTitle(R.mipmap.goback, view.getTitle(), MyOrdersActivity.this);
        }
    }

    @SuppressWarnings("deprecation")
    final class OrdersResourceClient extends BaseRedirectionOtherResourceClient
    {
        public OrdersResourceClient(Activity activity, XWalkView xWalkView, int hashCode) { super(activity, xWalkView, hashCode); }

        @Override public void onLoadStarted(XWalkView view, String url) { super.onLoadStarted(view, url); }
        @Override public void onLoadFinished(XWalkView view, String url) { super.onLoadFinished(view, url);
            loadingView.hide();
            // Same behaviour as the WebView client, so both engines update the screen alike.
            titleBar.setLeftIconAndTitle(R.mipmap.goback, view.getTitle(), MyOrdersActivity.this);
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();
        com.c.a.b_2.b(tag);
        com.c.a.b_2.a(this);
    }
    @Override
    protected void onResume()
    {
        super.onResume();
        com.c.a.b_2.a(tag);
        com.c.a.b_2.b(this);
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // The back key closes the activity instead of stepping back through web history; returning
        // true consumes the event.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
