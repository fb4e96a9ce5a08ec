/*
 * Closes the settings screen when its bound view is tapped; the view itself is not used.
 */
package com.evderen.mmj.seller.activity;

import android.view.View;

final class SettingFinishListener implements View.OnClickListener {
    final SettingActivity activity;

    SettingFinishListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
