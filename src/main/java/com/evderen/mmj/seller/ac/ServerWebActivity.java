/*
 * Shows the page given in the "url" intent extra, loaded with the app's request headers, and
 * offers it for sharing. On Lollipop and later it uses the platform WebView; on older systems it
 * uses a Crosswalk view, and later steps repeat the same SDK test to pick the matching client.
 * When a page finishes, the loader is hidden and a script reads the first image's src. The page
 * title and that image are kept, and a share icon appears in the title bar. Bridge calls named
 * "common-html-call-net" have their results passed back to the page through the active client.
 */
package com.evderen.mmj.seller.ac;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import cn.sharesdk.framework.ShareSDK;

import com.evderen.mmj.seller.R;
import com.evderen.mmj.seller.activity.BaseNetActivity;
import com.evderen.mmj.seller.extrenweb.BaseRedirectionOtherResourceClient;
import com.evderen.mmj.seller.extrenweb.BaseRedirectionOtherWebViewClient;
import com.evderen.mmj.seller.extrenweb.CustomWebView;
import com.evderen.mmj.seller.extrenweb.CustomXWalkView;
import com.evderen.mmj.seller.extrenweb.WVJBResourceClient2XWalk;
import com.evderen.mmj.seller.extrenweb.WVJBWebViewClient;
import com.evderen.mmj.seller.model.BaseResult;
import com.evderen.mmj.seller.model.ShareBean;
import com.evderen.mmj.seller.net.ApiClient;
import com.evderen.mmj.seller.net.ResultCode;
import com.evderen.mmj.seller.util.AppUtils;
import com.evderen.mmj.seller.view.LoadingView;
import com.evderen.mmj.seller.view.ShareDialog;
import com.evderen.mmj.seller.view.TitleBarTheme;

import java.util.HashMap;
import java.util.LinkedHashMap;

import org.xwalk.core.XWalkView;

public class ServerWebActivity extends BaseNetActivity implements View.OnClickListener {

    TitleBarTheme titleBar;
    private final String logTag = "ServerWebActivity";
    private LoadingView loadingView;

    private HashMap<String, String> headerMap;
    private CustomWebView webView;
    private CustomXWalkView xWalkView;
    private XWalkPageClient xWalkClient;
    private WebViewResourceClient webViewClient;
    private String url;
    private ShareDialog shareDialog;
    /**
     * Set by onPageImage once a page has finished loading.
     */
    String shareTitle;
    String sharePic;

    /**
     * 将网络请求结果回传给 js
     */
    private synchronized void dealPostAppApiDataResult(ResultCode resultCode, LinkedHashMap bridgeData, Object responseCallback) {
        // Uses the same SDK test as onCreate, so the client used here is the one created there.
        // The untyped callback is cast to the bridge callback type of that client.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webViewClient.registerHandlerDealPostAppApiDataResult(resultCode, bridgeData, (WVJBWebViewClient.WVJBResponseCallback) responseCallback);
        } else {
            xWalkClient.registerHandlerDealPostAppApiDataResult(resultCode, bridgeData, (WVJBResourceClient2XWalk.WVJBResponseCallback) responseCallback);
        }
    }

    @Override
    protected final void onDataLoaded(String apiPath, BaseResult response, Object arg) {
    }

    @Override
    protected final void onDataError(String apiPath, ResultCode code, BaseResult response, Object arg) {
    }


    /* ---------- jsbridge ---------- */

    /**
     * js通知原生网络请求
     */
    @Override
    protected final void onLocalData(String handlerName, ResultCode resultCode, LinkedHashMap bridgeData, Object responseCallback) {
        // Success here and failure in onLocalError both reach dealPostAppApiDataResult with their
        // ResultCode; other handler names are ignored.
        if (AppUtils.equalsNotNull("common-html-call-net", handlerName)) { // js调用app网络请求
            dealPostAppApiDataResult(resultCode, bridgeData, responseCallback);
        }
    }

    /**
     * js通知原生网络请求失败
     */
    @Override
    protected final void onLocalError(String handlerName, ResultCode resultCode, LinkedHashMap bridgeData, Object responseCallback) {
        if (AppUtils.equalsNotNull("common-html-call-net", handlerName)) { // js调用app网络请求
            dealPostAppApiDataResult(resultCode, bridgeData, responseCallback);
        }
    }


    /* ---------- 视图操作 ---------- */

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.title_bar_left_icon) {
            finish();
        } else if (v.getId() == R.id.title_bar_right_icon) {
            // Shares the current url with the page title, first image and an empty description.
            // shareDialog is null if its construction threw in onCreate, and then the click does
            // nothing.
            ShareBean data = new ShareBean();
            data.setTitle(shareTitle);
            data.setDesc("");
            data.setUrl(url);
            data.setPic(sharePic);
            if (shareDialog != null)
                shareDialog.showShare(data);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ShareSDK is initialised before the share dialog is built; a failure building the dialog
        // is only printed and leaves shareDialog null.
        ShareSDK.initSDK(this);
        try {
            shareDialog = new ShareDialog(this, R.style.ShareDialogStyle);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The layout and view class depend on the SDK level; only the Crosswalk view is also
        // stored in the inherited webView field.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setContentView(R.layout.activity_common_web);
            webView = (CustomWebView) findViewById(R.id.webView);
        } else {
            setContentView(R.layout.activity_common_web_xwalk);
            xWalkView = (CustomXWalkView) findViewById(R.id.webView);
            super.webView = xWalkView;
        }
        Intent intent = getIntent();
        url = intent.getStringExtra("url");
        titleBar = (TitleBarTheme) findViewById(R.id.headerBar);
        loadingView = (LoadingView) findViewById(R.id.loadingView);
        titleBar.setLeftIconAndTitle(R.mipmap.goback, "", this);
        // The same header map from ApiClient is given to whichever view loads the page.
        headerMap = ApiClient.getInstance(this.context).getHeaders();
        // Stays visible until the chosen client's page-finished callback hides it.
        loadingView.show();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // JavaScript is switched on explicitly only on the WebView path; the Crosswalk view
            // keeps its own settings.
            webView.getSettings().setJavaScriptEnabled(true);
            webView.setHeaderMap(headerMap);
            webViewClient = new WebViewResourceClient(this, webView, this.hashCode());
            webView.setWebViewClient(webViewClient);
            webView.loadUrl(url);
        } else {
            xWalkView.setHeaderMap(headerMap);
            xWalkClient = new XWalkPageClient(this, xWalkView, this.hashCode());
            xWalkView.setResourceClient(xWalkClient);
            xWalkView.load(url, null);
        }
    }



    final class XWalkPageClient extends BaseRedirectionOtherResourceClient {

        public XWalkPageClient(Activity activity, XWalkView xWalkView, int activityHashCode) {
            super(activity, xWalkView, activityHashCode);
        }

        @Override
        public final void onLoadStarted(XWalkView view, String url) {
            super.onLoadStarted(view, url);
        }

        @Override
        public final void onLoadFinished(XWalkView view, String url) {
            // The title is read here, before the asynchronous script result arrives, and travels
            // with the callback. The script yields the src of the first img element, or an empty
            // string when there is none.
            super.onLoadFinished(view, url);
            loadingView.hide();
            final String title = view.getTitle(); // 获取title
            String js="javascript:(function(){return document.getElementsByTagName(\"img\")[0] ? document.getElementsByTagName(\"img\")[0].src : ''})()";
            view.evaluateJavascript(js, new XWalkPageImageCallback(this, title));
        }
    }

    /**
     * WebViewClient
     */
    final class WebViewResourceClient extends BaseRedirectionOtherWebViewClient {

        public WebViewResourceClient(Activity activity, WebView webView, int activityHashCode) {
            super(activity, webView, activityHashCode);
        }

        @Override
        public final void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public final void onPageFinished(WebView view, String url) {
            // Same steps as the Crosswalk client: hide the loader, capture the title, and run the
            // same script with WebPageImageCallback.
            super.onPageFinished(view, url);
            loadingView.hide();
            final String title = view.getTitle(); // 获取title
            String js="javascript:(function(){return document.getElementsByTagName(\"img\")[0] ? document.getElementsByTagName(\"img\")[0].src : ''})()";
            view.evaluateJavascript(js, new WebPageImageCallback(this, title));
        }
    }

    /**
     * Keeps the page title and first image for sharing and shows the share icon.
     */
    final void onPageImage(String title, String pic) {
        shareTitle = title;
        // evaluateJavascript returns its result JSON-encoded, so a src of a.png arrives wrapped in
        // quote characters and becomes a.png. A page with no image yields two quote characters,
        // which become an empty string. Any quote inside the src is removed too.
        sharePic = pic == null ? null : pic.replace("\"", "");
        titleBar.setTitleWithRightIcon(R.mipmap.goback, this, title, R.mipmap.share, this);
    }

    /**
     * Receives the first image src of the WebView page.
     */
    final class WebPageImageCallback implements ValueCallback<String> {
        final WebViewResourceClient client;
        final String title;

        WebPageImageCallback(WebViewResourceClient client, String title) {
            this.client = client;
            this.title = title;
        }

        @Override
        public final void onReceiveValue(String pic) {
            // Both image callbacks end here, so the two engines share one path for title and
            // picture.
            onPageImage(title, pic);
        }
    }

    /**
     * Receives the first image src of the Crosswalk page.
     */
    final class XWalkPageImageCallback implements ValueCallback<String> {
        final XWalkPageClient client;
        final String title;

        XWalkPageImageCallback(XWalkPageClient client, String title) {
            this.client = client;
            this.title = title;
        }

        @Override
        public final void onReceiveValue(String pic) {
            onPageImage(title, pic);
        }
    }
    @Override
    public void onPause() {
        super.onPause();
        // Called after super.onPause, with the same logTag and activity that onResume passes to
        // the same class.
        com.c.a.b_2.b(logTag);
        com.c.a.b_2.a(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        com.c.a.b_2.a(logTag);
        com.c.a.b_2.b(this);
    }
}
