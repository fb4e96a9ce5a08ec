/*
 * When Enter is released, copies the untrimmed search text into keyword, reloads the list with
 * refresh(true), hides the transparent overlay and closes the keyboard.
 */
package com.evderen.mmj.seller.activity;

import android.view.KeyEvent;
import android.view.View;

import com.evderen.mmj.seller.util.KeyboardUtil;

final class SendSaleKeyListener implements View.OnKeyListener {
    final SendSaleActivity activity;

    SendSaleKeyListener(SendSaleActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
            activity.keyword = activity.searchEdit.getText().toString();
            activity.refresh(true);
            activity.transparentLayout.setVisibility(View.GONE);
            KeyboardUtil.hideSoftInput(activity.searchEdit);
        }
        // Returns false after searching too, so the EditText also processes the Enter key.
        return false;
    }
}
