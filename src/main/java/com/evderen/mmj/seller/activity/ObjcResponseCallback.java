/*
 * Shows the response received by the bridge's send call as a long toast in the demo bridge
 * activity; a null response appears as the text "null".
 */
package com.evderen.mmj.seller.activity;

import android.widget.Toast;

import com.evderen.mmj.seller.extrenweb.WVJBWebViewClient;

final class ObjcResponseCallback implements WVJBWebViewClient.WVJBResponseCallback {
    final DemoLocalBridgeActivity activity;

    ObjcResponseCallback(DemoLocalBridgeActivity demoLocalBridgeActivity) {
        this.activity = demoLocalBridgeActivity;
    }

    @Override
    public final void callback(Object response) {
        Toast.makeText(this.activity, "ObjC got response! :" + response, Toast.LENGTH_LONG).show();
    }
}
