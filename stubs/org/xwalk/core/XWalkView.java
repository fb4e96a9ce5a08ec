// Stand-in for Crosswalk's XWalkView: a FrameLayout whose XWalkViewBridge child wraps an android.webkit.WebView and feeds the resource client (not the real library).
package org.xwalk.core;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.util.AttributeSet;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import org.xwalk.core.internal.XWalkViewBridge;

public class XWalkView extends FrameLayout {
    public static final int RELOAD_IGNORE_CACHE = 1;
    private WebView webView;
    private XWalkViewBridge bridge;
    private XWalkResourceClient resourceClient;

    public XWalkView(Context context, Activity activity) {
        super(context);
        init(context);
    }

    public XWalkView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public XWalkView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        webView = new WebView(context);
        bridge = new XWalkViewBridge(context, webView);
        addView(bridge, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Only these five WebViewClient callbacks reach the resource client, so
        // onDocumentLoadedInFrame, which Crosswalk calls, never fires in this stub; with no client
        // set, no URL is overridden and an SSL error is cancelled.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return resourceClient != null && resourceClient.shouldOverrideUrlLoading(XWalkView.this, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                if (resourceClient != null) resourceClient.onLoadStarted(XWalkView.this, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (resourceClient != null) resourceClient.onLoadFinished(XWalkView.this, url);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                return resourceClient != null ? resourceClient.shouldInterceptLoadRequest(XWalkView.this, url) : null;
            }

            @Override
            public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
                if (resourceClient == null) handler.cancel();
                else resourceClient.onReceivedSslError(XWalkView.this, ok -> { if (ok) handler.proceed(); else handler.cancel(); }, error);
            }
        });
    }

    private XWalkViewBridge getBridge() {
        return bridge;
    }

    public void setResourceClient(XWalkResourceClient client) {
        resourceClient = client;
    }

    /** Loads url, or content with url as its base when content is given. */
    public void load(String url, String content) {
        if (content == null) webView.loadUrl(url);
        else webView.loadDataWithBaseURL(url, content, "text/html", "UTF-8", null);
    }

    public void reload(int mode) {
        if (mode == RELOAD_IGNORE_CACHE) webView.clearCache(false);
        webView.reload();
    }

    public String getOriginalUrl() {
        return webView.getOriginalUrl();
    }

    public String getTitle() {
        return webView.getTitle();
    }

    public void evaluateJavascript(String script, ValueCallback<String> callback) {
        webView.evaluateJavascript(script, callback);
    }

    public void setUserAgentString(String userAgent) {
        webView.getSettings().setUserAgentString(userAgent);
    }

    public void onDestroy() {
        webView.destroy();
    }
}
