/*
 * Confirms an optional upgrade from the download dialog. It dismisses the dialog and sends the
 * download details back to MainActivity, clearing any activities above it. The url, fileMD5 and
 * version given at construction go into a Bundle under "data" with isForce set to false, and the
 * clearTop extra is "3".
 */
package com.evderen.mmj.seller.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

final class MainUpgradeConfirmListener implements View.OnClickListener {
    final MainActivity activity;
    final String url;
    final String fileMD5;
    final String version;

    MainUpgradeConfirmListener(MainActivity activity, String url, String fileMD5, String version) {
        this.activity = activity;
        this.url = url;
        this.fileMD5 = fileMD5;
        this.version = version;
    }

    @Override
    public final void onClick(View view) {
        this.activity.downloadDialog.dismiss();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isForce", false);
        bundle.putString("url", this.url);
        bundle.putString("fileMD5", this.fileMD5);
        bundle.putString("version", this.version);
        Intent intent = new Intent(this.activity.context, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("data", bundle);
        intent.putExtra("clearTop", "3");
        this.activity.startActivity(intent);
    }
}
