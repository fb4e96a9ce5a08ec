// Stand-in for Crosswalk's XWalkViewBridge: the first child of an XWalkView, holding the android.webkit.WebView that does the work (not the real library).
package org.xwalk.core.internal;

import android.content.Context;
import android.webkit.WebView;
import android.widget.FrameLayout;

import org.chromium.content.browser.ContentViewCore;

public class XWalkViewBridge extends FrameLayout {
    private final XWalkSettings settings;
    private final ContentViewCore contentViewCore = new ContentViewCore();

    public XWalkViewBridge(Context context, WebView webView) {
        super(context);
        addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        settings = new XWalkSettings(webView.getSettings());
    }

    public ContentViewCore getXWalkContentForTest() {
        return contentViewCore;
    }

    public XWalkSettings getSettings() {
        return settings;
    }
}
