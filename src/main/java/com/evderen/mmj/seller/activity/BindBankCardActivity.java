/*
 * Loads the bank information page in an embedded browser. It uses the platform WebView on Lollipop
 * and later and a Crosswalk view on older systems. In both cases the page request carries the
 * headers held by ApiClient. A loading view shows until the chosen client's page-finished callback
 * hides it. The network callbacks from BaseNetActivity are left empty.
 */
package com.evderen.mmj.seller.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.webkit.WebView;

import butterknife.ButterKnife;

import com.evderen.mmj.seller.R;
import com.evderen.mmj.seller.extrenweb.BaseRedirectionOtherResourceClient;
import com.evderen.mmj.seller.extrenweb.BaseRedirectionOtherWebViewClient;
import com.evderen.mmj.seller.extrenweb.CustomWebView;
import com.evderen.mmj.seller.extrenweb.CustomXWalkView;
import com.evderen.mmj.seller.model.BaseResult;
import com.evderen.mmj.seller.net.ApiClient;
import com.evderen.mmj.seller.net.ResultCode;
import com.evderen.mmj.seller.view.LoadingView;
import com.evderen.mmj.seller.view.TitleBarTheme;

import java.util.HashMap;

import org.xwalk.core.XWalkView;

public class BindBankCardActivity extends BaseNetActivity {
  /**
   * Only one of webView2 and xWalkView is set, depending on the SDK check in onCreate; the other
   * stays null.
   */
  private CustomWebView webView2;
  private CustomXWalkView xWalkView;
  private TitleBarTheme titleBar;
  private HashMap<String, String> headers;
  private LoadingView loadingView;
  private BankCardXWalkClient xWalkClient;
  private WebViewResourceClient webViewClient;
  private final String tag = "BindBankCardActivity";

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Each branch inflates its own layout, and the bankcard_webview view in that layout must have
    // the class it is cast to here.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      setContentView(R.layout.ac_bind_bankcard);
      webView2 = (CustomWebView) findViewById(R.id.bankcard_webview);
    } else {
      setContentView(R.layout.ac_bind_bankcard_xwalk);
      xWalkView = (CustomXWalkView) findViewById(R.id.bankcard_webview);
      // The Crosswalk view is also stored in the inherited webView field; the WebView branch
      // leaves that field unset.
      webView = xWalkView;
    }
    ButterKnife.bind(this);
    headers = ApiClient.getInstance(context).getHeaders();
    titleBar = (TitleBarTheme) findViewById(R.id.titlebar);
    loadingView = (LoadingView) findViewById(R.id.loadingView);
    loadingView.show();
    // Repeats the first SDK check, so each branch uses the view that was set above.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      // JavaScript is turned on only for the platform WebView; the Crosswalk view keeps its
      // defaults.
      webView2.getSettings().setJavaScriptEnabled(true);
      webView2.setHeaderMap(headers);
      webViewClient = new WebViewResourceClient(this, webView2, hashCode());
      webView2.setWebViewClient(webViewClient);
      webView2.loadUrl("https://wap.market.example/member/bank/information");
    } else {
      xWalkView.setHeaderMap(headers);
      xWalkClient = new BankCardXWalkClient(this, xWalkView, hashCode());
      xWalkView.setResourceClient(xWalkClient);
      xWalkView.load("https://wap.market.example/member/bank/information", null);
    }
    titleBar.setLeftIconAndTitle(R.mipmap.goback, getString(R.string.binding_bankcard), new BindBankCardBackListener(this));
  }

  /**
   * Left empty, so any result delivered here is ignored.
   */
  @Override
  protected final void onDataLoaded(String path, BaseResult result, Object extra) {

  }


  @Override
  protected final void onDataError(String path, ResultCode status, BaseResult result, Object extra) {

  }

  /**
   * An inner class so that it can reach loadingView. A finished page hides it, and a started page
   * only defers to the base client.
   */
  final class WebViewResourceClient extends BaseRedirectionOtherWebViewClient {

    public WebViewResourceClient(Activity activity, WebView webView, int hashCode) {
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
   * The Crosswalk counterpart of WebViewResourceClient: a finished load hides loadingView.
   */
  final class BankCardXWalkClient extends BaseRedirectionOtherResourceClient {

    public BankCardXWalkClient(Activity activity, XWalkView xWalkView, int hashCode) {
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

  @Override
  public void onResume() {
    super.onResume();
    com.c.a.b_2.a(tag);
    com.c.a.b_2.b(this);
  }

  @Override
  public void onPause() {
    super.onPause();
    com.c.a.b_2.b(tag);
    com.c.a.b_2.a(this);
  }

}
