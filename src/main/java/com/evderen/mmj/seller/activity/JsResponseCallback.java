/*
 * Shows the JavaScript side's answer to the test handler call as a long toast in the demo bridge
 * activity; a null response appears as the text "null".
 */
package com.evderen.mmj.seller.activity;

import android.widget.Toast;

import com.evderen.mmj.seller.extrenweb.WVJBWebViewClient;

final class JsResponseCallback implements WVJBWebViewClient.WVJBResponseCallback {
    final DemoLocalBridgeActivity activity;

    JsResponseCallback(DemoLocalBridgeActivity demoLocalBridgeActivity) {
        this.activity = demoLocalBridgeActivity;
    }

    @Override
    public final void callback(Object data) {
        Toast.makeText(this.activity, "testJavascriptHandler responded: " + data, Toast.LENGTH_LONG).show();
    }
}
