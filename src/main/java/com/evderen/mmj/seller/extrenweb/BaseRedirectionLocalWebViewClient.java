/*
 * A bridge client that keeps every non-bridge navigation inside the same WebView.
 */
package com.evderen.mmj.seller.extrenweb;

import android.app.Activity;
import android.webkit.WebView;

public class BaseRedirectionLocalWebViewClient extends BaseCustomWebViewClient {
    public BaseRedirectionLocalWebViewClient(Activity context, WebView vw) {
        super(context,vw);
    }

    public BaseRedirectionLocalWebViewClient(Activity context, WebView vw,int pageNum) {
        super(context,vw,pageNum);
    }



    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // If the parent didn't consume the URL as a bridge message, the URL is loaded in this view
        // and true is returned, so it is never handed off to another app.
        boolean superOverrider = super.shouldOverrideUrlLoading(view,url);
        boolean res = superOverrider;
        if(!superOverrider) {
            view.loadUrl(url);
            res = true;
        }
        return res;
    }
}
