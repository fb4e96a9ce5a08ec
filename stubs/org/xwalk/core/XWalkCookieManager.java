// Stand-in for Crosswalk's XWalkCookieManager: hands on to android.webkit.CookieManager (not the real library).
package org.xwalk.core;

import android.webkit.CookieManager;

public class XWalkCookieManager {
    private final CookieManager cookies = CookieManager.getInstance();

    public void setAcceptCookie(boolean accept) { cookies.setAcceptCookie(accept); }

    public void removeAllCookie() { cookies.removeAllCookies(null); }

    public void removeSessionCookie() { cookies.removeSessionCookies(null); }

    public void setCookie(String url, String value) { cookies.setCookie(url, value); }

    public void flushCookieStore() { cookies.flush(); }
}
