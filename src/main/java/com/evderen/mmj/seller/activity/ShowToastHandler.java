/*
 * Handles the "showToast" bridge call from the web page: it shows the passed data in a long toast,
 * writes it to the activity's info view, and only then answers the page with a fixed reply string.
 */
package com.evderen.mmj.seller.activity;

import android.widget.Toast;

import com.evderen.mmj.seller.extrenweb.WVJBWebViewClient;

final class ShowToastHandler implements WVJBWebViewClient.WVJBHandler {
    final DemoLocalBridgeActivity.LocalBridgeClient handler;
    final DemoLocalBridgeActivity activity;

    ShowToastHandler(DemoLocalBridgeActivity.LocalBridgeClient localBridgeClient, DemoLocalBridgeActivity demoLocalBridgeActivity) {
        this.handler = localBridgeClient;
        this.activity = demoLocalBridgeActivity;
    }

    @Override
    public final void request(Object data, WVJBWebViewClient.WVJBResponseCallback callback) {
        Toast.makeText(this.activity, "showToast called:" + data, Toast.LENGTH_LONG).show();
        this.activity.infoView.setText("data:" + data);
        // The callback argument is used without a null check.
        callback.callback("Response from showToast!--");
    }
}
