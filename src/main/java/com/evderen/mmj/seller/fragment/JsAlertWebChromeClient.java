/*
 * Swallows JavaScript alert calls from the feed page instead of showing a dialog.
 */
package com.evderen.mmj.seller.fragment;

import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class JsAlertWebChromeClient extends WebChromeClient {
    final MainWebFragment fragment;

    JsAlertWebChromeClient(MainWebFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        // Cancelling the JsResult releases the page script that waits on the alert, and returning
        // true tells WebView the alert was handled.
        result.cancel();
        (new StringBuilder()).append("alert--").append(message);
        return true;
    }
}
