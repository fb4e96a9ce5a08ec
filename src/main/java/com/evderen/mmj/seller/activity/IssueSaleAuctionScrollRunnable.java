/*
 * Scrolls the activity's scrollView with fullScroll. It then posts WebViewRefocusRunnable on the
 * web view 50 ms later, which shows the keyboard for it.
 */
package com.evderen.mmj.seller.activity;

final class IssueSaleAuctionScrollRunnable implements Runnable {
    final IssueSaleAuctionActivity.AuctionWebViewClient holder;

    IssueSaleAuctionScrollRunnable(IssueSaleAuctionActivity.AuctionWebViewClient holder) {
        this.holder = holder;
    }

    @Override
    public final void run() {
        this.holder.activity.scrollView.fullScroll(130);
        this.holder.activity.autoHeightWebView.postDelayed(new WebViewRefocusRunnable(this), 50L);
    }
}
