/*
 * Home button on the kicked-offline screen. It returns to MainActivity and finishes this screen.
 */
package com.evderen.mmj.seller.activity;

import android.content.Intent;
import android.view.View;

final class KickedOfflineHomeClickListener implements View.OnClickListener {
    final KickedOfflineActivity activity;

    KickedOfflineHomeClickListener(KickedOfflineActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(this.activity, MainActivity.class);
        // FLAG_ACTIVITY_CLEAR_TOP closes any activities above an existing MainActivity. The
        // clearTop extra is "1" here, which differs from the "3" that MainUpgradeConfirmListener
        // sends.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("clearTop", "1");
        this.activity.startActivity(intent);
        this.activity.finish();
    }
}
