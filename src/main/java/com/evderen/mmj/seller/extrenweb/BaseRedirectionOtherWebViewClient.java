/*
 * Same routing as the Crosswalk client, but for a platform WebView. Links that stay are loaded
 * into the view here and true is returned, instead of being passed to the parent. Only wvjbscheme
 * bridge messages reach the parent. Sale-work and auction links open their detail activities, and
 * links to other paths open a new OtherWebActivity.
 */
package com.evderen.mmj.seller.extrenweb;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.webkit.WebView;

import com.evderen.mmj.seller.activity.GoodsDetailActivity;
import com.evderen.mmj.seller.activity.OtherWebActivity;
import com.evderen.mmj.seller.activity.SpecialDetailActivity;

public class BaseRedirectionOtherWebViewClient extends BaseCustomWebViewClient {

    public BaseRedirectionOtherWebViewClient(Activity context, WebView vw) {
        super(context,vw);
    }

    public BaseRedirectionOtherWebViewClient(Activity context, WebView vw,int pageNum) {
        super(context,vw,pageNum);
    }

    @Override
    public void onFormResubmission(WebView view, Message dontResend, Message resend) {
        super.onFormResubmission(view,dontResend,resend);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        boolean result = false;
        if(url.startsWith("wvjbscheme")) {
            result = super.shouldOverrideUrlLoading(view, url);
        } else {
            String originalUrl = view.getOriginalUrl();
            String baseUrl = null ;
            String originalBaseUrl = null ;
            // Query strings are cut off so that only scheme, host and path are compared. Non-http
            // links leave both bases null.
            if(originalUrl != null && url.startsWith("http")){
                baseUrl =  url.substring(0,(url.indexOf("?")>0?url.indexOf("?"):url.length()));
                originalBaseUrl =  originalUrl.substring(0,(originalUrl.indexOf("?")>0?originalUrl.indexOf("?"):originalUrl.length()));
            }
            // With no known original URL, or when the link repeats it exactly, the page loads in
            // place.
            if (originalUrl == null ||  (originalUrl.equals(url))){
                view.loadUrl(url);
                result = true;
            }else{
                // Starting from the application context requires FLAG_ACTIVITY_NEW_TASK; the full
                // URL travels as the "url" extra.
                if(url.startsWith("http://m.shop.example/special/sale/works")){//返回到本APP的页面当中去
                    Intent intent = new Intent(appContext, GoodsDetailActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("url",url);
                    appContext.startActivity(intent);
                    result = true;

                }else if(url.startsWith("http://wap.mall.example/special/auction/view")){//返回到本APP的页面当中去
                    Intent intent = new Intent(appContext, SpecialDetailActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("url",url);
                    appContext.startActivity(intent);
                    result = true;

                }else if(OtherWebActivity.class.isInstance(mActivity)){//当前是OtherWebActivity页面
                    view.loadUrl(url);
                    result = true;
                }else{
                    // The same path with another query, such as "...list?page=1" to
                    // "...list?page=2", stays in this view. A non-http link has null bases and
                    // falls through to a new screen.
                    if(originalBaseUrl!= null && originalBaseUrl.equals(baseUrl)){//当前是其他 WebView 页面
                        view.loadUrl(url);
                        result = true;
                    }else {
                        Intent intent = new Intent(appContext, OtherWebActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("url",url);
                        appContext.startActivity(intent);
                        result = true;
                    }
                }
            }
        }

        return result;
    }
}
