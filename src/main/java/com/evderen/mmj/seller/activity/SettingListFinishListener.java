/*
 * Closes the settings list screen when its bound view is tapped; the view argument is unused.
 */
package com.evderen.mmj.seller.activity;

import android.view.View;

final class SettingListFinishListener implements View.OnClickListener {
    final SettingListActivity activity;

    SettingListFinishListener(SettingListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
