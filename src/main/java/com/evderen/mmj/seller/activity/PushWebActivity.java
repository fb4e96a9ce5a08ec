/*
 * Opens a web page whose address arrives Base64-encoded in the "url" intent extra, in a WebView
 * with JavaScript enabled below a titled bar with a back button. The address is decoded and loaded
 * once in onCreate. PushWebViewClient keeps link navigation inside the view, and the network
 * callbacks from BaseNetActivity do nothing here.
 */
package com.evderen.mmj.seller.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evderen.mmj.seller.R;
import com.evderen.mmj.seller.model.BaseResult;
import com.evderen.mmj.seller.net.ResultCode;
import com.evderen.mmj.seller.view.TitleBarTheme;
import com.analytics.agent.AnalyticsAgent;

public class PushWebActivity extends BaseNetActivity {
    private TitleBarTheme titleBar;
    private WebView webView8;
    private PushWebViewClient webViewClient;
    private String url;
    private final String tag = "PushWebActivity";

    @Override
    protected final void onDataLoaded(String requestUrl, BaseResult result, Object obj) {
    }

    @Override
    protected final void onDataError(String requestUrl, ResultCode resultCode, BaseResult result, Object obj) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_pust_web);

        url = getIntent().getStringExtra("url");
        titleBar = (TitleBarTheme) findViewById(R.id.titlebar);
        webView8 = (WebView) findViewById(R.id.push_web);

        titleBar.setLeftIconAndTitle(R.mipmap.goback, getString(R.string.push_message), new PushWebBackClickListener(this));
        webView8.getSettings().setJavaScriptEnabled(true);
        // A white background shows while the page loads, and stays when nothing is loaded.
        webView8.setBackgroundColor(getResources().getColor(R.color.white));
        webViewClient = new PushWebViewClient();
        webView8.setWebViewClient(webViewClient);
        // A null or empty extra loads nothing and leaves a blank white view.
        if (!TextUtils.isEmpty(url)) {
            // Decoded with NO_WRAP; the extra must be valid Base64 or decode throws
            // IllegalArgumentException. The bytes become a string in the platform default charset.
            byte[] bytes = Base64.decode(url, Base64.NO_WRAP);
            String jjjsgs = new String(bytes);
            webView8.loadUrl(jjjsgs);
        }
    }

    final class PushWebViewClient extends WebViewClient {
        @Override
        public final void onPageStarted(WebView view, String url, Bitmap favicon) {

        }

        @Override
        public final void onPageFinished(WebView view, String url) {

        }

        @Override
        public final boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning false lets the WebView load each clicked link itself, so navigation stays
            // in this screen; the other callbacks of this client do nothing.
            return false;
        }

        @Override
        public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

        }
    }


    @Override
    public void onPause() {
        super.onPause();
        // Reported under the same page name that onResume starts.
        AnalyticsAgent.onPageEnd("PushWebActivity");
        AnalyticsAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsAgent.onPageStart("PushWebActivity");
        AnalyticsAgent.onResume(this);
    }


}
