/*
 * When run, scrolls the given container all the way to its top with fullScroll(FOCUS_UP).
 */
package com.evderen.mmj.seller.view;

import android.view.View;

final class ScrollToTopRunnable implements Runnable {

    final UserCenterOtherContentView.ScrollContainer scrollView;

    ScrollToTopRunnable(UserCenterOtherContentView.ScrollContainer scrollView) {
        this.scrollView = scrollView;
    }

    @Override
    public void run() {
        scrollView.fullScroll(View.FOCUS_UP);
    }
}
