package com.evderen.mmj.seller.view.albumSelectImage;

import android.view.View;
import android.view.WindowManager;

/** Opens the folder popup over the bottom bar and dims the screen behind it. */
final class BottomBarClickListener implements View.OnClickListener {
    final SelectImageActivity activity;

    BottomBarClickListener(SelectImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // No popup before the scan has finished.
        if (activity.dirPopupWindow == null) {
            return;
        }
        activity.dirPopupWindow.showAsDropDown(activity.bottomBar, 0, 0);
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = 0.3f;
        activity.getWindow().setAttributes(params);
    }
}
