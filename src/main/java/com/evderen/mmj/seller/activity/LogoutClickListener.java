/*
 * Confirms logout: it closes the dialog, logs out through AppUtils, opens MainActivity and
 * finishes the settings screen.
 */
package com.evderen.mmj.seller.activity;

import android.content.Intent;
import android.view.View;

import com.evderen.mmj.seller.util.AppUtils;

final class LogoutClickListener implements View.OnClickListener {
    final SettingActivity activity;

    LogoutClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.confirmDialog.dismiss();
        AppUtils.logout2(activity.context);
        Intent intent = new Intent(activity, MainActivity.class);
        // CLEAR_TOP removes activities above an existing MainActivity instead of stacking a new
        // one, and the clearTop extra is sent as "1".
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("clearTop", "1");
        activity.startActivity(intent);
        activity.finish();
    }
}
