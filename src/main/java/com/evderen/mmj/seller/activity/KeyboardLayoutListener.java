package com.evderen.mmj.seller.activity;

import android.view.ViewTreeObserver;

/**
 * Runs on every global layout, so onKeyboardShow or onKeyboardHide can fire many times in a row.
 */
final class KeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final BaseActivity activity;

    KeyboardLayoutListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onGlobalLayout() {
        // a large gap between the root view and the content height means the keyboard is up
        final int heightDifference = activity.rootView.getRootView().getHeight()
                - activity.rootView.getHeight();
        // With density 2.0 the threshold is 200. A 600 px gap counts as shown, and a 150 px gap as
        // hidden.
        if (heightDifference <= activity.screenRatio) {
            activity.onKeyboardHide();
        } else {
            activity.onKeyboardShow();
        }
    }
}
