/*
 * A Crosswalk view for the app's pages that also acts as its ContentViewCore's container delegate,
 * built around the bridge view found as its first child. Construction turns on JavaScript, DOM
 * storage and file access through reflection, then replaces the Crosswalk cookie store with the
 * app network client's cookies for the service domain. Scrolling records offsetY and tells the
 * page through AppScrollOffset when moving down; loadFirstUrl reloads the page's original url for
 * pull-to-refresh, and setHeaderMap prefixes app tags to the default user agent.
 */
package com.evderen.mmj.seller.extrenweb;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;

import com.evderen.mmj.seller.net.ApiClient;
import com.evderen.mmj.seller.util.AppUtils;

import java.lang.reflect.Method;
import java.net.CookieStore;
import java.net.HttpCookie;
import java.util.HashMap;
import java.util.List;

import org.chromium.content.browser.ContentViewCore;
import org.xwalk.core.XWalkCookieManager;
import org.xwalk.core.XWalkView;
import org.xwalk.core.internal.XWalkSettings;
import org.xwalk.core.internal.XWalkViewBridge;

/**
 * 用于Activity setContentView(R.layout.xx),在xx中添加
 * <com.evderen.mmj.seller.extrenweb.CustomXWalkView
 *         android:id="@+id/wallkView"
 *         android:layout_width="match_parent"
 *         android:layout_height="match_parent" >
 * </com.evderen.mmj.seller.extrenweb.CustomXWalkView>
 *
 * 用于Activity mXWalkView = new CustomXWalkView(this, this);
 *     	 setContentView(mXWalkView);
 * 如上2种方式加载。
 *
 */
public class CustomXWalkView
        extends XWalkView
        implements ContentViewCore.InternalAccessDelegate
{
    /**
     * Taken from child 0 in init; every constructor depends on it, as init throws an Error when
     * the view has no children.
     */
    private XWalkViewBridge mWalkViewBridge;
    // This 'mContentViewCore' member can be used to access the ContentViewCore instance.
    private ContentViewCore mContentViewCore;
    protected String firstUrl;															///< 第一个请求地址。
    protected HashMap<String, String> headerMap;										///< 加入User-Agent的参数。
    /**
     * Last vertical scroll position in raw pixels, updated on every scroll in either direction.
     */
    protected int offsetY;
    private Context mContext;

    public CustomXWalkView(Context context, Activity activity) {
        super(context, activity);
        init(context);
    }

    public CustomXWalkView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CustomXWalkView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context){
        mContext = context.getApplicationContext();

        // Throwing Error rather than an Exception makes construction fail outright when the bridge
        // child is absent.
        if (getChildCount() > 0) {
            mWalkViewBridge = (XWalkViewBridge) getChildAt(0);
        } else {
            throw new Error("XWalkWebView Bridge not found");
        }

        // Registers this view as the content core's container internals, so the super_* callbacks
        // below are the ones the core calls into.
        mContentViewCore = mWalkViewBridge.getXWalkContentForTest();
        mContentViewCore.setContainerViewInternals(this);

        setCacheMode(this);

        ApiClient instance = ApiClient.getInstance(context.getApplicationContext());
        CookieStore cookieStore = instance.cookieManager.getCookieStore();
        List<HttpCookie> list = cookieStore.getCookies();

        XWalkCookieManager cookieManager = new XWalkCookieManager();

        // Clears both persistent and session cookies before copying, so only the network client's
        // cookies remain.
        cookieManager.setAcceptCookie(true);
        cookieManager.removeAllCookie();
        cookieManager.removeSessionCookie();  // 移除
        for(int i = 0; i < list.size(); i++) {
            HttpCookie cookie = list.get(i);

            String domain = cookie.getDomain();

            String cookieStr = cookie.toString();

            // Only cookies whose domain contains the service domain are copied, and each one is
            // set on two fixed hosts whatever its own domain is.
            if(!TextUtils.isEmpty(domain) && domain.contains("app.example")) {
                cookieManager.setCookie("http://api.app.example", cookie.toString());
                cookieManager.setCookie("http://wap.app.example", cookie.toString());
            }
        }

        // Writes the copied cookies out before the constructor returns.
        cookieManager.flushCookieStore();
    }

    @Override
    public boolean awakenScrollBars() {
        boolean result = super.awakenScrollBars();
        return result;
    }

    @Override
    public boolean super_awakenScrollBars(int startDelay, boolean invalidate) {
        // Like the other super_* callbacks here, returns false and does no work.
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean result = super.dispatchTouchEvent(ev);
        return result;
    }

    @Override
    public boolean super_dispatchKeyEvent(KeyEvent event) {
        return false;
    }

    @Override
    public boolean super_dispatchKeyEventPreIme(KeyEvent event) {
        return false;
    }

    @Override
    public void super_onConfigurationChanged(Configuration newConfig){
    }

    @Override
    public boolean drawChild(Canvas canvas, View child, long drawingTime) {
        final boolean more = super.drawChild(canvas, child, drawingTime);
        return more;
    }

    public int getOffsetY() {
        return offsetY;
    }

    @Override
    public boolean super_onGenericMotionEvent(MotionEvent event) {
        return false;
    }

    @Override
    public boolean super_onKeyUp(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public void load(String url, String content){
        super.load(url, content);
    }

    /**
     * 使用原始地址重新加载页面，用于刷新首个页面而设。
     * 如原始地址为空，则忽略缓存reload。
     */
    public void loadFirstUrl(){
        // Uses the view's original url, not firstUrl; when that is empty, the current page reloads
        // bypassing the cache.
        final String originalUrl = getOriginalUrl();
        if(!TextUtils.isEmpty(originalUrl)) {
            load(originalUrl, null);
        }
        else{
            reload(XWalkView.RELOAD_IGNORE_CACHE);
        }
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        // offsetY keeps every position, but the page hears only downward moves: 100 to 150 sends
        // AppScrollOffset(150), and 150 to 100 sends nothing. Unlike CustomWebView, the value is
        // not divided by density.
        offsetY = t;
        if(t > oldt) {
            evaluateJavascript("AppScrollOffset(" + t + ")", null);
        }
        super.onScrollChanged(l, t, oldl, oldt);
    }

    public void setCacheMode(XWalkView mWebView) {
        try {
            // Settings are reached through the private getBridge method by reflection; if that
            // lookup or call fails, the exception is printed and the view keeps its default
            // settings.
            Method getBridgeMethod = XWalkView.class.getDeclaredMethod("getBridge");
            getBridgeMethod.setAccessible(true);
            XWalkViewBridge bridgeMethod = (XWalkViewBridge) getBridgeMethod.invoke(mWebView);

            XWalkSettings webSetting = bridgeMethod.getSettings();

            // Unlike CustomWebView, the cache mode stays LOAD_NO_CACHE on every API level.
            webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);
            webSetting.setSaveFormData(true);
            webSetting.setDomStorageEnabled(true);
            webSetting.setUseWideViewPort(true);
            webSetting.setJavaScriptEnabled(true);

            webSetting.setAllowContentAccess(true);
            webSetting.setAllowFileAccess(true);
            webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }

    public void setFirstUrl(String firstUrl) {
        this.firstUrl = firstUrl;
    }

    /**
     * 将headerMap中的各项以 key/value 的形式加在默认User-Agent之前。
     * @param headerMap
     */
    public void setHeaderMap(HashMap<String, String> headerMap) {
        if(headerMap != null) {
            this.headerMap = headerMap;
            // Starts from the default agent each time, so a later call replaces the earlier prefix
            // instead of stacking on it.
            String oldAgent = XWalkSettings.getDefaultUserAgent();

            StringBuilder sb = new StringBuilder();

            // Same format as CustomWebView: app tag, each key/value pair, IsCellular/1 on mobile
            // data, then the default agent.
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
            setUserAgentString(sb.toString());
        }
    }
}
