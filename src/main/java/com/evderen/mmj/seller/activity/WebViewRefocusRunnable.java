/*
 * Second step after the auction scroll. It shows the soft keyboard for the auction web view,
 * reaching the activity through the scroll runnable's holder.
 */
package com.evderen.mmj.seller.activity;

import com.evderen.mmj.seller.util.KeyboardUtil;

final class WebViewRefocusRunnable implements Runnable {
    final IssueSaleAuctionScrollRunnable parent;

    WebViewRefocusRunnable(IssueSaleAuctionScrollRunnable parent) {
        this.parent = parent;
    }

    @Override
    public final void run() {
        KeyboardUtil.showKeyboard(this.parent.holder.activity.autoHeightWebView);
    }
}
