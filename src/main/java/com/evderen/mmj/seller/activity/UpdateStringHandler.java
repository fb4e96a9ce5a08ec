/*
 * Answers the "updateString" bridge call with a fixed reply string; the incoming data is ignored
 * and neither stored field is read when a request arrives.
 */
package com.evderen.mmj.seller.activity;

import com.evderen.mmj.seller.extrenweb.WVJBWebViewClient;

final class UpdateStringHandler implements WVJBWebViewClient.WVJBHandler {
    final DemoLocalBridgeActivity.LocalBridgeClient handler;
    final DemoLocalBridgeActivity activity;

    UpdateStringHandler(DemoLocalBridgeActivity.LocalBridgeClient localBridgeClient, DemoLocalBridgeActivity demoLocalBridgeActivity) {
        this.handler = localBridgeClient;
        this.activity = demoLocalBridgeActivity;
    }

    @Override
    public final void request(Object data, WVJBWebViewClient.WVJBResponseCallback callback) {
        callback.callback("Response from updateString!--");
    }
}
