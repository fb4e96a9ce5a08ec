// Stand-in for Crosswalk's XWalkSettings: hands on to the WebSettings of the stand-in's WebView (not the real library).
package org.xwalk.core.internal;

import android.webkit.WebSettings;

public class XWalkSettings {
    private static String defaultUserAgent = "";
    private final WebSettings settings;

    XWalkSettings(WebSettings settings) {
        this.settings = settings;
        if (defaultUserAgent.isEmpty() && settings.getUserAgentString() != null) defaultUserAgent = settings.getUserAgentString();
    }

    /**
     * Gives an empty string until the first XWalkSettings is built, then that WebView's user
     * agent; Crosswalk computes its default itself.
     */
    public static String getDefaultUserAgent() {
        return defaultUserAgent;
    }

    public void setCacheMode(int mode) { settings.setCacheMode(mode); }

    public void setSaveFormData(boolean save) { settings.setSaveFormData(save); }

    public void setDomStorageEnabled(boolean flag) { settings.setDomStorageEnabled(flag); }

    public void setUseWideViewPort(boolean use) { settings.setUseWideViewPort(use); }

    public void setJavaScriptEnabled(boolean flag) { settings.setJavaScriptEnabled(flag); }

    public void setAllowContentAccess(boolean allow) { settings.setAllowContentAccess(allow); }

    public void setAllowFileAccess(boolean allow) { settings.setAllowFileAccess(allow); }

    public void setJavaScriptCanOpenWindowsAutomatically(boolean flag) { settings.setJavaScriptCanOpenWindowsAutomatically(flag); }
}
