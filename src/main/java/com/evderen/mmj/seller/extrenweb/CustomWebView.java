/*
 * A WebView set up for the app's pages, with JavaScript and DOM storage on, a cache mode chosen by
 * API level, and a cookie jar rebuilt at construction from the app's network client, so pages send
 * the same cookies as that client. The page is told the vertical scroll offset in
 * density-independent units through its AppScrollOffset function, vertical flings are slowed, and
 * setHeaderMap prefixes app tags to the user agent. loadFirstUrl lets a pull-to-refresh wrapper
 * reload the starting page.
 */
package com.evderen.mmj.seller.extrenweb;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.evderen.mmj.seller.net.ApiClient;
import com.evderen.mmj.seller.util.AppUtils;

import java.net.CookieStore;
import java.net.HttpCookie;
import java.util.HashMap;
import java.util.List;

public class CustomWebView extends WebView{
    /**
     * Screen density from AppUtils; if it is 0, scroll offsets go to the page in raw pixels.
     */
    private float mDeviceDensity;
    private Context mContext;
    protected String firstUrl;															///< 第一个请求地址，用于webview下拉刷新，重新加载第一个页面用。
    protected HashMap<String, String> headerMap;										///< 加入User-Agent的参数。

    public CustomWebView(Context context){
        this(context, null);
    }

    public CustomWebView(Context context, AttributeSet attrs){
        super(context, attrs);
        mContext = context.getApplicationContext();
        init(context);
    }

    @Override
    public void flingScroll(int vx, int vy) {
        // Quarters vertical fling speed only: a 2000 px/s fling starts at 500 px/s, and horizontal
        // speed is unchanged.
        super.flingScroll(vx, vy / 4);
    }

    void init(Context context){
        mDeviceDensity = AppUtils.getScreenDensity(context);
        setCacheMode(this);

        // All cookie steps share one try, so an exception stops copying where it happened and is
        // printed, and the view is still built.
        try{
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);

            // Clears every existing WebView cookie first, so only the network client's cookies
            // remain; below API 21 the older calls are used.
            if(Build.VERSION.SDK_INT < 21) {
                cookieManager.removeSessionCookie();
                cookieManager.removeAllCookie();
            }
            else{
                cookieManager.removeSessionCookies(null);
                cookieManager.removeAllCookies(null);
            }

            CookieStore instanceCookieStore = ApiClient.getInstance(context.getApplicationContext()).cookieManager.getCookieStore();
            List<HttpCookie> list = instanceCookieStore.getCookies();
            for(int i = 0; i < list.size(); i++) {
                HttpCookie cookie = list.get(i);
                String cookieStr = cookie.toString();
                String domain = cookie.getDomain();

                // Cookies with no domain are skipped, since the domain is the key they are stored
                // under.
                if(!TextUtils.isEmpty(domain)) {
                    cookieManager.setCookie(domain, cookie.toString());
                }
            }

            // Writes the copied cookies to storage: CookieSyncManager below API 21, flush from 21
            // on.
            if(Build.VERSION.SDK_INT < 21) {
                CookieSyncManager.createInstance(context);
                CookieSyncManager.getInstance().sync();
            }
            else {
                cookieManager.flush();
            }
        }catch(Exception e){
            e.printStackTrace();
        }

    }

    /**
     * 使用首个地址重新加载页面，用于刷新首个页面而设。
     * 如首个地址为空，则reload，无论是firstUrl还是reload 均不能带参数。
     */
    public void loadFirstUrl(){
        if(!TextUtils.isEmpty(firstUrl)) {
            loadUrl(firstUrl);
        }
        else{
            reload();
        }
    }

    @Override
    public void loadUrl(String url) {
        super.loadUrl(url);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int offy = t;
            if(mDeviceDensity != 0.0f){
                // Converts pixels to density-independent units: t = 300 at density 3.0 sends
                // AppScrollOffset(100).
                offy = (int)(t / mDeviceDensity);
            }
            loadUrl("javascript:AppScrollOffset(" + offy + ")");
        }
    }

    public void setCacheMode(WebView mWebView) {
        try {
            WebSettings webSetting = mWebView.getSettings();

            webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);

            // The LOAD_NO_CACHE set above stays only below KitKat; from KitKat the cache is used
            // before the network.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                webSetting.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
            }
            else {
                webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
            }

            webSetting.setUseWideViewPort(true);
            webSetting.setJavaScriptEnabled(true);

            webSetting.setDomStorageEnabled(true);


            webSetting.setAllowContentAccess(true);
            webSetting.setAllowFileAccess(true);
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }

    public void setFirstUrl(String firstUrl) {
        this.firstUrl = firstUrl;
    }

    /**
     * 将headerMap中的各项以 key/value 的形式加在原User-Agent之前。
     * @param headerMap
     */
    public void setHeaderMap(HashMap<String, String> headerMap) {
        if(headerMap != null) {
            this.headerMap = headerMap;
            // Reads the current agent, so calling this again puts the new prefix in front of the
            // one already added.
            String oldAgent = getSettings().getUserAgentString();
            StringBuilder sb = new StringBuilder();

            // With a map {ver: 2} on mobile data the agent becomes APP/SELLER.SHOP ver/2
            // IsCellular/1 followed by the old agent; HashMap entries come in no fixed order.
            sb.append("APP/SELLER.SHOP ");
            for (HashMap.Entry<String, String> entry : headerMap.entrySet()) {
                sb.append(entry.getKey());
                sb.append("/");
                sb.append(entry.getValue());
                sb.append(" ");
            }

            if (AppUtils.getNetworkType(mContext) == ConnectivityManager.TYPE_MOBILE) {
                sb.append("IsCellular/1 ");
            }

            sb.append(oldAgent);
            getSettings().setUserAgentString(sb.toString());
        }
    }
}
