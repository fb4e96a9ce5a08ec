/*
 * When Enter is released in the search box, copies the raw text, spaces included, into keyword,
 * searches the current page, hides the transparent overlay and closes the keyboard.
 */
package com.evderen.mmj.seller.activity;

import android.view.KeyEvent;
import android.view.View;

final class SendAuctionKeyListener implements View.OnKeyListener {
    final SendAuctionActivity activity;

    SendAuctionKeyListener(SendAuctionActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
            activity.keyword = activity.searchEdit.getText().toString();
            activity.searchCurrentPage();
            activity.transparentLayout.setVisibility(View.GONE);
            com.evderen.mmj.seller.util.KeyboardUtil.hideSoftInput(activity.searchEdit);
        }
        // Returns false even after searching, so the EditText still receives the Enter key itself.
        return false;
    }
}
