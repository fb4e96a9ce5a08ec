package com.evderen.mmj.seller.view.albumSelectImage;

import android.view.WindowManager;
import android.widget.PopupWindow;

/** Undoes the dimming when the folder popup closes. */
final class PopupDismissListener implements PopupWindow.OnDismissListener {
    final SelectImageActivity activity;

    PopupDismissListener(SelectImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = 1.0f;
        activity.getWindow().setAttributes(params);
    }
}
