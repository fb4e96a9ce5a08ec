/*
 * Shows a sale or auction special page in a web view and offers sharing for it. onCreate takes the
 * special code and type from the intent, or from the code query value and prefix of a given
 * address. It then picks by SDK level: from 21 up a CustomWebView with SpecialDetailWebViewClient,
 * below 21 a CustomXWalkView with SpecialDetailXWalkClient. The right title icon requests share
 * data for the current type, and onDataLoaded feeds the answer into the share dialog. Results of
 * the common-html-call-net event arrive through onLocalData or onLocalError and go to whichever
 * client onCreate created.
 */
package com.evderen.mmj.seller.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import cn.sharesdk.framework.ShareSDK;

import com.evderen.mmj.seller.R;
import com.evderen.mmj.seller.extrenweb.BaseRedirectionOtherResourceClient;
import com.evderen.mmj.seller.extrenweb.BaseRedirectionOtherWebViewClient;
import com.evderen.mmj.seller.extrenweb.CustomWebView;
import com.evderen.mmj.seller.extrenweb.CustomXWalkView;
import com.evderen.mmj.seller.extrenweb.WVJBResourceClient2XWalk;
import com.evderen.mmj.seller.extrenweb.WVJBWebViewClient;
import com.evderen.mmj.seller.model.BaseResult;
import com.evderen.mmj.seller.model.ShareBean;
import com.evderen.mmj.seller.model.ShareInfoResult;
import com.evderen.mmj.seller.net.ApiClient;
import com.evderen.mmj.seller.net.RequestParams;
import com.evderen.mmj.seller.net.ResultCode;
import com.evderen.mmj.seller.util.AppUtils;
import com.evderen.mmj.seller.util.ToastUtil;
import com.evderen.mmj.seller.view.LoadingView;
import com.evderen.mmj.seller.view.ShareDialog;
import com.evderen.mmj.seller.view.TitleBarTheme;

import java.util.HashMap;
import java.util.LinkedHashMap;

import org.xwalk.core.XWalkView;

import com.c.a.b_2;

public class SpecialDetailActivity extends BaseNetActivity implements View.OnClickListener {
    /**
     * Address from the intent; it only sets type and specialCode and is never loaded itself, since
     * the page address is rebuilt from the code.
     */
    private String url = null;
    /**
     * Only one of customWebView and xWalkView is found in onCreate, chosen by SDK level; the other
     * stays null.
     */
    private CustomWebView customWebView;
    private CustomXWalkView xWalkView;
    private TitleBarTheme titleBar;
    private LoadingView loadingView;
    private ShareDialog shareDialog;
    /**
     * Only the client matching the SDK branch in onCreate is created; registerResultHandler relies
     * on the same test to pick the non-null one.
     */
    private SpecialDetailWebViewClient webViewClient;
    private SpecialDetailXWalkClient xWalkClient;
    /**
     * 0.销售特展; 1.拍卖特展
     */
    private int type = 0;
    /**
     * Key for both the page address and the share requests; when empty, no page is loaded and the
     * share icon does nothing.
     */
    private String specialCode;
    private HashMap<String, String> headers;
    private final String tag = "SpecialDetailActivity";

    @Override
    protected final void onDataLoaded(String url, BaseResult data, Object custom) {
        // Handles only the two share endpoints sent from onClick; both were requested with
        // ShareInfoResult, so the cast below matches.
        if (AppUtils.equalsNotNull("/app/share/getsalespecialdata", url)
            || AppUtils.equalsNotNull("/app/share/getauctionspecialdata", url)) {
            loadingView.hide();
            ShareInfoResult result = (ShareInfoResult) data;
            ShareBean shareBean = new ShareBean();
            shareBean.setTitle(result.data.sharetitle);
            shareBean.setDesc(result.data.shareinfo);
            shareBean.setUrl(result.data.shareurl); // 设置分享跳转网址
            shareBean.setPic(result.data.shareiconUrl); // 设置分享缩略图

            // shareDialog stays null if its constructor threw in onCreate; the share data is then
            // dropped, with the loading view already hidden.
            if (shareDialog != null) {
                shareDialog.showShare(shareBean);
            }
        }
    }

    @Override
    protected final void onDataError(String url, ResultCode resultCode, BaseResult data, Object custom) {
        if (AppUtils.equalsNotNull("/app/share/getsalespecialdata", url)
            || AppUtils.equalsNotNull("/app/share/getauctionspecialdata", url)) {
            loadingView.hide();
            // NORMAL_FAIL carries a server message in data.msg; any other code shows the generic
            // network error text.
            if (resultCode == ResultCode.NORMAL_FAIL) {
                ToastUtil.showColoredToast(SpecialDetailActivity.this, data.msg, 2);
            } else {
                ToastUtil.showColoredToast(SpecialDetailActivity.this, getString(R.string.net_request_error_toast),
                                           2);
            }
        }
    }

    @Override
    protected final void onLocalData(String event, ResultCode resultCode, LinkedHashMap data, Object custom) {
        // Success and error for this event both go to the same handler, which gets the result code
        // to tell them apart.
        if (AppUtils.equalsNotNull("common-html-call-net", event)) {
            registerResultHandler(resultCode, data, custom);
        }
    }

    @Override
    protected final void onLocalError(String event, ResultCode resultCode, LinkedHashMap data, Object custom) {
        if (AppUtils.equalsNotNull("common-html-call-net", event)) {
            registerResultHandler(resultCode, data, custom);
        }
    }

    /**
     * Chooses the client by the same SDK test as onCreate, so the one called is the one that
     * exists. custom must be that client's response callback type, or the cast throws
     * ClassCastException. Synchronized on the activity, so results are handed over one at a time.
     */
    private synchronized void registerResultHandler(ResultCode resultCode, LinkedHashMap data, Object custom) {
        if (Build.VERSION.SDK_INT >= 21) {
            webViewClient.registerHandlerDealPostAppApiDataResult(resultCode, data,
                                                                  (WVJBWebViewClient.WVJBResponseCallback) custom);
        } else {
            xWalkClient.registerHandlerDealPostAppApiDataResult(resultCode, data,
                                                                (WVJBResourceClient2XWalk.WVJBResponseCallback) custom);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.title_bar_left_icon) {
            this.finish();
        } else if (v.getId() == R.id.title_bar_right_icon) {
            // Without a special code no request is sent and the loading view stays hidden. Type 0
            // asks for sale share data, type 1 for auction share data, and any other type sends
            // nothing.
            if (!TextUtils.isEmpty(specialCode)) {
                if (type == 0) {
                    loadingView.show();
                    ApiClient.getInstance(context)
                             .sendRequest(null, "/app/share/getsalespecialdata", hashCode(), new RequestParams().put(
                                 "specialcode", specialCode), ShareInfoResult.class, false);
                } else if (type == 1) {
                    loadingView.show();
                    ApiClient.getInstance(context)
                             .sendRequest(null, "/app/share/getauctionspecialdata", hashCode(), new RequestParams().put(
                                 "specialcode", specialCode), ShareInfoResult.class, false);
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Initialised before the share dialog is built below.
        ShareSDK.initSDK(this);
        specialCode = getIntent().getStringExtra("specialid");
        url = getIntent().getStringExtra("url");
        // Defaults to 0; a recognised address prefix below overrides the extra.
        type = getIntent().getIntExtra("type", 0);
        if (!TextUtils.isEmpty(url)) {
            if (url.startsWith("http://wap.mall.example/special/sale")) {
                type = 0;
            } else if (url.startsWith("http://wap.mall.example/special/auction")) {
                type = 1;
            }
            // Example: a query of code=AB12&from=x splits into code=AB12 and from=x, so
            // specialCode becomes AB12. Any key starting with code matches and the last match
            // wins. With no ? indexOf gives -1, so the whole address is read as the query. A pair
            // without = throws inside the try, which ends the loop and keeps the earlier value.
            try {
                String query = url.substring(url.indexOf("?") + 1, url.length());
                String[] querys = query.split("&");
                for (int i = 0; i < querys.length; i++) {
                    String queryKV = querys[i];
                    String[] kv = queryKV.split("=");
                    if (kv[0].startsWith("code")) {
                        specialCode = kv[1];
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Both layouts give the view the id webView, so the lookup id is the same on either path.
        if (Build.VERSION.SDK_INT >= 21) {
            setContentView(R.layout.activity_special_goods_detail);
            customWebView = (CustomWebView) findViewById(R.id.webView);
        } else {
            setContentView(R.layout.activity_special_goods_detail_xwalk);
            xWalkView = (CustomXWalkView) findViewById(R.id.webView);
            // Only this branch also stores the view in webView.
            webView = xWalkView;
        }
        // A failing constructor is only logged and leaves shareDialog null, which onDataLoaded
        // checks.
        try {
            shareDialog = new ShareDialog(this, R.style.ShareDialogStyle);
        } catch (Exception e) {
            e.printStackTrace();
        }

        titleBar = (TitleBarTheme) findViewById(R.id.headerBar);
        loadingView = (LoadingView) findViewById(R.id.loadingView);
        loadingView.setOverlayColor(this.getResources().getColor(R.color.transparent));
        // Both icons report to onClick, which tells back from share by view id.
        titleBar.setTitleWithRightIcon(R.mipmap.goback,
                                       this,
                                       "",
                                       R.mipmap.share,
                                       this);
        titleBar.setRootBackgroundColor(getResources().getColor(R.color.transparent));

        headers = ApiClient.getInstance(context).getHeaders();
        if (Build.VERSION.SDK_INT >= 21) {
            customWebView.getSettings().setJavaScriptEnabled(true);
            customWebView.setHeaderMap(headers);
            // Kept in a field because registerResultHandler calls it later for page results.
            webViewClient = new SpecialDetailWebViewClient(this, customWebView, hashCode());
            customWebView.setWebViewClient(webViewClient);
        } else {
            xWalkView.setHeaderMap(headers);
            xWalkClient = new SpecialDetailXWalkClient(this, xWalkView, hashCode());
            xWalkView.setResourceClient(xWalkClient);
        }

        // The loading view is shown only when a page will load; the client hides it when the page
        // finishes. Type 0 loads the sale page, and every other type loads the auction page.
        if (!TextUtils.isEmpty(specialCode)) {
            loadingView.show();
            if (type == 0) {
                if (Build.VERSION.SDK_INT >= 21) {
                    customWebView.loadUrl("http://wap.mall.example/special/sale/view/?code=" + specialCode);
                } else {
                    xWalkView.load("http://wap.mall.example/special/sale/view/?code=" + specialCode, null);
                }
            } else {
                if (Build.VERSION.SDK_INT >= 21) {
                    customWebView.loadUrl("http://wap.mall.example/special/auction/view/?code=" + specialCode);
                } else {
                    xWalkView.load("http://wap.mall.example/special/auction/view/?code=" + specialCode, null);
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        b_2.b(tag);
        b_2.a(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        b_2.a(tag);
        b_2.b(this);
    }

    /**
     * Adds only hiding the loading view when the platform web view finishes a page; everything
     * else comes from the base client.
     */
    final class SpecialDetailWebViewClient extends BaseRedirectionOtherWebViewClient {
        public SpecialDetailWebViewClient(Activity activity, WebView webView, int hashCode) {
            super(activity, webView, hashCode);
        }

        @Override
        public final void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public final void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            loadingView.hide();
        }

    }

    /**
     * Same role as SpecialDetailWebViewClient for the XWalk view: hides the loading view when a
     * load finishes.
     */
    final class SpecialDetailXWalkClient extends BaseRedirectionOtherResourceClient {
        public SpecialDetailXWalkClient(Activity activity, XWalkView xWalkView, int hashCode) {
            super(activity, xWalkView, hashCode);
        }

        @Override
        public final void onLoadStarted(XWalkView view, String url) {
            super.onLoadStarted(view, url);
        }

        @Override
        public final void onLoadFinished(XWalkView view, String url) {
            super.onLoadFinished(view, url);
            loadingView.hide();
        }
    }
}
