// Stand-in for Chromium's ContentViewCore as the Crosswalk stand-in hands it out: takes the container delegate, drives nothing (not the real library).
package org.chromium.content.browser;

import android.content.res.Configuration;
import android.graphics.Canvas;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

public class ContentViewCore {
    public void setContainerViewInternals(InternalAccessDelegate internals) {
    }

    public interface InternalAccessDelegate {
        boolean drawChild(Canvas canvas, View child, long drawingTime);

        boolean super_onKeyUp(int keyCode, KeyEvent event);

        boolean super_dispatchKeyEventPreIme(KeyEvent event);

        boolean super_dispatchKeyEvent(KeyEvent event);

        boolean super_onGenericMotionEvent(MotionEvent event);

        void super_onConfigurationChanged(Configuration newConfig);

        void onScrollChanged(int l, int t, int oldl, int oldt);

        boolean awakenScrollBars();

        boolean super_awakenScrollBars(int startDelay, boolean invalidate);
    }
}
